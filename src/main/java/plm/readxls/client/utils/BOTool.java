/*
 * Static helpers for business objects: read one attribute value by name from the history attribute
 * list, copy an array into a list, and build a ClientBusinessObject that repeats a source's system
 * fields and attribute names with blank values. The one shared ObjectUtility supplies fresh ids
 * when a clone is made as a new object.
 */
package plm.readxls.client.utils;

import com.vci.base.common.utility.ObjectUtility;

import java.util.ArrayList;
import java.util.List;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.BusinessObject;

public class BOTool {
	
	private static ObjectUtility objUtil = new ObjectUtility();
	
	/**
	 * 获取基本对象属性的值
	 * @param bo
	 * @param attName
	 * @return
	 */
	public static String getBOAttVal(BusinessObject bo, String attName) {
		// Scans from the last entry backward and matches names ignoring case, so with repeated
		// names the last one wins: for entries code=A1 then CODE=B2, asking for code gives B2. No
		// match returns null, and a null bo or null list throws NullPointerException.
		AttributeValue[] attrValList = bo.hisAttrValList;
		
		for (int i = attrValList.length - 1; i >= 0; i--) {
			AttributeValue attVal = attrValList[i];
			if (attVal.attrName.equalsIgnoreCase(attName))
				return attVal.attrVal;
		}
		
		return null;
	}
	
	/**
	 * 将BusinessObject[]转成List<BusinessObject>
	 * @param bos
	 * @return
	 */
	public static List<BusinessObject> ArrayTOList(BusinessObject[] bos){
		// Builds a new ArrayList holding the same element references in array order; a null array
		// throws NullPointerException.
		List<BusinessObject> list = new ArrayList<BusinessObject>();
		for (BusinessObject bo : bos) {
			list.add(bo);
		}
		
		return list;
	}
	
	/**
	 * clone ClientBusinessObject，clone后的bo与clone前的bo有相同的基本对象属性，不同的属性值
	 * @param source
	 * @param isNew
	 * 		是否新产生对象，true为新对象，false为oid,revisionid,nameoid都和源对象一致
	 * @return
	 */
	public static ClientBusinessObject cloneClientBusinessObject(ClientBusinessObject source, boolean isNew) {
		if (source == null) return null;
		ClientBusinessObject bo = new ClientBusinessObject();
		// A new clone gets three separately generated ids; otherwise all three ids match the
		// source, so the copy stands for the same object.
		if (isNew) {
			bo.setOid(objUtil.getNewObjectID36());
			bo.setRevisionid(objUtil.getNewObjectID36());
			bo.setNameoid(objUtil.getNewObjectID36());
		} else {
			bo.setOid(source.getOid());
			bo.setRevisionid(source.getRevisionid());
			bo.setNameoid(source.getNameoid());
		}
		
		bo.setBtmName(source.getBtmName());
		bo.setIsLastR(source.getIsLastR());
		bo.setIsFirstR(source.getIsFirstR());
		bo.setIsFirstV(source.getIsFirstV());
		bo.setIsLastV(source.getIsLastV());
		bo.setCreator(source.getCreator());
		bo.setCreateTime(source.getCreateTime());
		bo.setLastModifier(source.getLastModifier());
		bo.setLastModifyTime(source.getLastModifyTime());
		bo.setRevisionRule(source.getRevisionRule());
		bo.setVersionRule(source.getVersionRule());
		bo.setRevisionSeq(source.getRevisionSeq());
		bo.setRevisionValue(source.getRevisionValue());
		bo.setVersionSeq(source.getVersionSeq());
		bo.setVersionValue(source.getVersionValue());
		bo.setLctId(source.getLctId());
		bo.setLcStatus(source.getLcStatus());
		bo.setId(source.getId());
		bo.setName(source.getName());
		bo.setDescription(source.getDescription());
		bo.setOwner(source.getOwner());
		bo.setCheckinBy(source.getCheckinBy());
		bo.setCopyFromVersion(source.getCopyFromVersion());
		
		// Only names from newAttrValList are carried over, each with an empty value: source
		// code=X1, name=Bolt gives code="" and name="". If the source list is null, attrs stays
		// null and the clone's list is set to null.
		AttributeValue[] attrs = null;
		if (source.getBusinessObject().newAttrValList != null) {
			int size = source.getBusinessObject().newAttrValList.length;
			attrs = new AttributeValue[size];
			AttributeValue [] sourceAttrs = source.getBusinessObject().newAttrValList;
			for (int i = 0; i < sourceAttrs.length; ++i) {
				AttributeValue av = new AttributeValue();
				av.attrName = sourceAttrs[i].attrName;
				av.attrVal = "";
				attrs[i] = av;
			}
		}
		
		bo.getBusinessObject().newAttrValList = attrs;
		
		return bo;
	}
}
