/*
 * Static helpers for link objects, in the same pattern as BOTool: read an attribute by name from
 * the history list, copy an array into a list, and build a ClientLinkObject with the source's
 * fields and attribute names but blank attribute values.
 */
package plm.readxls.client.utils;

import com.vci.base.common.utility.ObjectUtility;

import java.util.ArrayList;
import java.util.List;

import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.LinkObject;

public class LOTool {
	private static ObjectUtility objUtil = new ObjectUtility();
	
	/**
	 * 获取链接对象属性的值
	 * @param lo
	 * @param attName
	 * @return
	 */
	public static String getLOAttVal(LinkObject lo, String attName) {
		// Uses the same backward, case-insensitive scan as BOTool.getBOAttVal: the last matching
		// entry wins and no match gives null.
		AttributeValue[] attrValList = lo.hisAttrValList;
		
		for (int i = attrValList.length - 1; i >= 0; i--) {
			AttributeValue attVal = attrValList[i];
			if (attVal.attrName.equalsIgnoreCase(attName))
				return attVal.attrVal;
		}
		
		return null;
	}
	
	/**
	 * 将LinkObject[]转成List<LinkObject>
	 * @param los
	 * @return
	 */
	public static List<LinkObject> ArrayTOList(LinkObject[] los) {
		// Returns a new list holding the same link references in array order.
		List<LinkObject> list = new ArrayList<LinkObject>();
		for (LinkObject lo : los) {
			list.add(lo);
		}
		
		return list;
	}
	
	/**
	 * clone ClientLinkObject，clone后的lo与clone前的lo有相同的链接对象属性，不同的属性值
	 * @param source
	 * @param isNew
	 * 		是否新产生链接对象，true为新oid，false为与源对象相同的oid
	 * @return
	 */
	public static ClientLinkObject cloneClientLinkObject(ClientLinkObject source, boolean isNew) {
		if (source == null) return null;
		ClientLinkObject newlo = new ClientLinkObject();
		// Only the link's own oid is regenerated; the from and to ends are copied, so a new clone
		// still joins the same two objects.
		if (isNew) {
			newlo.setOid(objUtil.getNewObjectID36());		
		} else {
			newlo.setOid(source.getLinkObject().oid);
		}
		
		newlo.setCreator(source.getCreator());
		newlo.setCreateTime(source.getCreateTime());
		newlo.setLastModifier(source.getLastModifier());
		newlo.setLastModifyTime(source.getLastModifyTime());
		newlo.setLoName(source.getLoName());
		newlo.setFromBTMName(source.getLinkObject().fromBTMName);
		newlo.setFromNameOid(source.getLinkObject().fromNameOid);
		newlo.setFromOid(source.getLinkObject().fromOid);
		newlo.setFromRevisionOid(source.getLinkObject().fromRevisionOid);
		newlo.setToBTMName(source.getLinkObject().toBTMName);
		newlo.setToNameOid(source.getLinkObject().toNameOid);
		newlo.setToOid(source.getLinkObject().toOid);
		newlo.setToRevisionOid(source.getLinkObject().toRevisionOid);
		newlo.setTs(source.getLinkObject().ts);
		
		// Names are copied with empty values; when the source list is null, the clone keeps
		// whatever list the new ClientLinkObject started with, unlike BOTool, which assigns null.
		AttributeValue[] attrs = source.getLinkObject().newAttrValList;
		if (attrs != null) {
			AttributeValue[] newAttrs = new AttributeValue[attrs.length];
			for (int i = 0; i < attrs.length; ++i) {
				AttributeValue av = new AttributeValue();
				av.attrName = attrs[i].attrName;
				av.attrVal = "";
				newAttrs[i] = av;
			}
			newlo.getLinkObject().newAttrValList = newAttrs;
		}
		
		return newlo;
	}
}
