/*
 * JUnit tests that call the live portal service through Tool.getService() to save, update and read
 * PortalVI records and page layout definitions. PRM configurations are built item by item, turned
 * into text with Tool.getPRMText and stored in the record's prm field, and getListInfoById reads
 * such text back with Tool.getPRM. The tests need a reachable service, and those with fixed ids
 * depend on records already stored under them.
 */
package plm.portal.utility;

import com.vci.base.common.utility.ObjectUtility;
import com.vci.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;

import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PortalVI;

public class Test
{

	/**
	 * flag starts false, so a VCIError from the save is printed and then shows up as a failed
	 * assertTrue rather than as an error.
	 */
	@org.junit.Test
	public void testSavePortalVI()
	{
		PortalVI obj = new PortalVI();
		// A fresh id is generated on each run, so repeated runs add new records instead of
		// overwriting one.
		obj.id = new ObjectUtility().getNewObjectID36();
		obj.typeFlag = 1;
		obj.typeName = "btmONE";
		obj.viName = "listONE";
		obj.viType = 0;
		obj.prm = "";
		boolean flag = false;
		try
		{
			flag = Tool.getService().savePortalVI(obj);
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}

		Assert.assertTrue(flag);
	}
	
	/**
	 * The test passes only when updatePortalVI reports true for the fixed id. A VCIError fails the
	 * test with the error text.
	 */
	@org.junit.Test
	public void testUpdatePortalVI()
	{
		PortalVI obj = new PortalVI();
		obj.id = "40D60F4B-0E66-107C-8D97-E07FFA558304";
		obj.typeFlag = 1;
		obj.typeName = "fileobject";
		obj.viName = "LISTFILE";
		obj.viType = 0;
		obj.prm = "asdggggggggggggggggggg";
		try
		{
			boolean flag = Tool.getService().updatePortalVI(obj);
			Assert.assertTrue(flag);
		}
		catch (VCIError e)
		{
			e.printStackTrace();
			Assert.fail(e.toString());
		}

	}

	
	/**
	 * Stores a record whose single PRM item points at another VI through ItemInObj and names its
	 * fields as comma-separated text.
	 */
	@org.junit.Test
	public void testXML() throws Throwable
	{
		PRM prm = new PRM();
		// 查询列配置
		List<PRMItem> prmItemList = new ArrayList<PRMItem>();
		prm.setPrmItemList(prmItemList);

		PRMItem prmItem1 = new PRMItem();
		// 选择的表单VI对象ID
		prmItem1.setItemInObj("AD3BE351-6611-098B-97F0-3D9C1347259E");
		// 字段1，2，3，,（逗号分隔）
		prmItem1.setItemOutFields("partclsf,isborrow");
		// 字段1，2，3，,（逗号分隔）
		prmItem1.setItemKeyFields("partclsf,isborrow");
		// 显示字段1，2，3，,（逗号分隔）
		prmItem1.setItemSeniorQueryCols("partclsf,isborrow");
		// 字段个数2，3，4 （逗号分隔）
		prmItem1.setItemSeniorQueryColsCounts("1,1");
		// QT名称
		prmItem1.setItemQtName("PartClsfQueryDocument");
		// 添加到prm
		prmItemList.add(prmItem1);

		// 封装prm文本
		String text = Tool.getPRMText(prm);

		// The record's prm field holds the serialized PRM text built above.
		PortalVI obj = new PortalVI();
		obj.id = new ObjectUtility().getNewObjectID36();
		obj.typeFlag = 2;
		obj.typeName = "PartClsf";
		obj.viName = "PartClsfList";
		obj.viType = 0;
		obj.prm = text;
		boolean flag = false;
		try
		{
			flag = Tool.getService().savePortalVI(obj);
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}

		Assert.assertTrue(flag);
	}

	/**
	 * Stores a record with two select-type items, each pairing a field name with its display
	 * label.
	 */
	@org.junit.Test
	public void testSaveSheet() throws Throwable
	{
		PRM prm = new PRM();
		// 查询列配置
		List<PRMItem> prmItemList = new ArrayList<PRMItem>();
		prm.setPrmItemList(prmItemList);

		PRMItem prmItem10 = new PRMItem();
		prmItemList.add(prmItem10);
		prmItem10.setItemField("partclsf");
		prmItem10.setItemName("零件种类");
		prmItem10.setItemType("select");
		PRMItem prmItem11 = new PRMItem();
		prmItemList.add(prmItem11);
		prmItem11.setItemField("isborrow");
		prmItem11.setItemName("装配特性");
		prmItem11.setItemType("select");
		
		// 封装prm文本
		String text = Tool.getPRMText(prm);

		PortalVI obj = new PortalVI();
		obj.id = new ObjectUtility().getNewObjectID36();
		obj.typeFlag = 1;
		obj.typeName = "PartClsf";
		obj.viName = "PartClsfView";
		obj.viType = 1;
		obj.prm = text;
		boolean flag = false;
		try
		{
			flag = Tool.getService().savePortalVI(obj);
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}

		Assert.assertTrue(flag);
	}

	/**
	 * 参照类型的封装主要是 PRM的具体封装 ， 列表封装中PRM中的 ItemInObj 列表中的关系属性名称
	 * ItemField,ItemType,ItemName↑
	 * 表单封装则还多一个ItemInObj:放的是关系BTM类型名称...........到时候根据BTM类型名称获取type，然后来获取所需要的表单样式...
	 */
	@org.junit.Test
	public void testSaveReference() throws Throwable
	{
		PRM prm = new PRM();
		// 查询列配置
		List<PRMItem> prmItemList = new ArrayList<PRMItem>();
		prm.setPrmItemList(prmItemList);

		PRMItem prmItem1 = new PRMItem();
		prmItem1.setItemField("t_oid.id");
		prmItem1.setItemName("工号");
		prmItem1.setItemType("text");
		prmItemList.add(prmItem1);
		PRMItem prmItem2 = new PRMItem();
		prmItemList.add(prmItem2);
		prmItem2.setItemField("t_oid.name");
		prmItem2.setItemName("姓名");
		prmItem2.setItemType("text");
		PRMItem prmItem3 = new PRMItem();
		prmItemList.add(prmItem3);
		prmItem3.setItemField("t_oid.sex");
		prmItem3.setItemName("性别");
		prmItem3.setItemType("select");
		PRMItem prmItem4 = new PRMItem();
		prmItemList.add(prmItem4);
		prmItem4.setItemField("t_oid.age");
		prmItem4.setItemName("年龄");
		prmItem4.setItemType("text");
		PRMItem prmItem5 = new PRMItem();
		prmItemList.add(prmItem5);
		prmItem5.setItemField("t_oid.headship");
		prmItem5.setItemName("职务");
		prmItem5.setItemType("text");
		PRMItem prmItem6 = new PRMItem();
		prmItemList.add(prmItem6);
		prmItem6.setItemField("t_oid.title");
		prmItem6.setItemName("职称");
		prmItem6.setItemType("text");
		PRMItem prmItem7 = new PRMItem();
		prmItemList.add(prmItem7);
		prmItem7.setItemField("t_oid.description");
		prmItem7.setItemName("描述");
		prmItem7.setItemType("textarea");
		PRMItem prmItem8 = new PRMItem();
		prmItemList.add(prmItem8);
		prmItem8.setItemField("t_oid.innerheadship");
		prmItem8.setItemName("申请系统内职务");
		prmItem8.setItemType("text");
		PRMItem prmItem9 = new PRMItem();
		prmItemList.add(prmItem9);
		prmItem9.setItemField("t_oid.telephone");
		prmItem9.setItemName("联系电话");
		prmItem9.setItemType("Text");
		PRMItem prmItem10 = new PRMItem();
		prmItemList.add(prmItem10);
		prmItem10.setItemField("t_oid.address");
		prmItem10.setItemName("通讯地址");
		prmItem10.setItemType("Text");
		PRMItem prmItem11 = new PRMItem();
		prmItemList.add(prmItem11);
		prmItem11.setItemField("t_oid.postalcode");
		prmItem11.setItemName("邮政编码");
		prmItem11.setItemType("Text");
		
		// 封装prm文本
		String text = Tool.getPRMText(prm);

		PortalVI obj = new PortalVI();
		obj.id = new ObjectUtility().getNewObjectID36();
		// The combination typeFlag 2 and viType 1 is used only by this test in the class.
		obj.typeFlag = 2;
		obj.typeName = "StaffRelation";
		obj.viName = "StaffRelationForm";
		obj.viType = 1;
		obj.prm = text;
		boolean flag = false;
		try
		{
			flag = Tool.getService().savePortalVI(obj);
		}
		catch (VCIError e)
		{
			e.printStackTrace();
		}

		Assert.assertTrue(flag);
	}

	
	/**
	 * Checks only that the lookup raises no VCIError; the returned array is discarded.
	 */
	@org.junit.Test
	public void testGetByTypeName() 
	{
		try
		{
			Tool.getService().getPortalVIArrayByTypeName("btmONE");
		}
		catch (VCIError e)
		{
			e.printStackTrace();
			Assert.fail(e.toString());
		}
		System.out.println();
	}
	
	
	/**
	 * Resolves the column names of a stored record to display names taken from the form record it
	 * points at.
	 */
	@org.junit.Test
	public void getListInfoById()
	{
		try
		{
			PortalVI p = Tool.getService().getPortalVIById("A68FD261-BB53-D52A-B0B4-DE2D9461A99C");
			
			// An empty PRM item list makes get(0) below throw an exception that the VCIError catch
			// does not handle, so the test errors.
			PRM prm = Tool.getPRM(p.prm);
		
			//关系属性名称
			String sheetId = prm.getPrmItemList().get(0).getItemInObj();
			//查询列名称,字段之间是以","分割的
			String[] column = prm.getPrmItemList().get(0).getItemOutFields().split(",");
				
			// Each column first maps to itself, so a column with no matching form item keeps its
			// field name as its label. For example, out fields "partclsf,isborrow" start as
			// {partclsf=partclsf, isborrow=isborrow}.
			Map<String, String> map = new HashMap<String, String>();
			for(int i=0;i<column.length;i++)
			{
				map.put(column[i],  column[i]);
			}
			
			//获取表单名称prm字段
			PortalVI sheet = Tool.getService().getPortalVIById(sheetId);
			 
			// The form id read from the first item's ItemInObj selects the record whose PRM
			// supplies the labels.
			PRM sheetPrm = Tool.getPRM(sheet.prm);
			 
			for(int i=0;i<sheetPrm.getPrmItemList().size();i++)
			{
				String field =  sheetPrm.getPrmItemList().get(i).getItemField();
				// A matching form item overwrites the placeholder with its ItemName, so partclsf
				// would map to that item's label.
				if(map.containsKey(field))
				{
					//如果包含把字段，转化为名称
					map.put(field, sheetPrm.getPrmItemList().get(i).getItemName());
				}
			}
			
		}
		catch (VCIError e)
		{
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}
	
	
	/**
	 * Prints how many layout definitions match the type and code. Any exception, including one
	 * from a null result, fails the test.
	 */
	@org.junit.Test
	public void getContextByTypeAndCode() throws VCIError{
		try {
			PLPageLayoutDefination[] contexts = Tool.getService().getPLPageLayoutDefinationEntityByTypeAndCode("equipment", "equipmentSelect");
			System.out.println(contexts.length);
		} catch(Exception e){
			e.printStackTrace();
			Assert.fail(e.toString());
		}
	}
}
