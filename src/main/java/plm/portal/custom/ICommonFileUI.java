package plm.portal.custom;

import com.vci.corba.common.VCIError;

import plm.bs.bom.common.BusinessObject;

/**
 * Fetches file objects that belong to business objects, either one object or many at once.
 */
public interface ICommonFileUI {

    /**
     * 对指定的对象获取文件列表
     * @param oId
     * @return
     * @throws VCIError
     */
    public BusinessObject[] getAllFile(String oId) throws VCIError;

    /**
     * 获取多个对象的文件集合(可批量获取文件)
     * 无法确定返回的数据集是跟传入的数据有顺序关系
     * @param objIds
     * @return
     * @throws VCIError
     */
    public BusinessObject[] getMultiObjectFiles(String[] objIds) throws VCIError;
}
