-- Seed data of the stand-in server database: a few business types with attributes, link types, enums,
-- query templates, business objects, action classes and actions, so that a new user has something to design for.
-- Portal: action classes and actions
insert into plactioncls(id, name, pid, description, creator, createtime, serialno) values
	('7A1C0001-5B2E-4C3D-9E4F-000000000001', '通用操作', '', '界面上常用的操作', 'admin', '2024-01-02 09:00:00', 1),
	('7A1C0001-5B2E-4C3D-9E4F-000000000002', '对象操作', '7A1C0001-5B2E-4C3D-9E4F-000000000001', '业务对象的增删改查', 'admin', '2024-01-02 09:05:00', 1),
	('7A1C0001-5B2E-4C3D-9E4F-000000000003', '数据交换', '', '导入与导出', 'admin', '2024-01-02 09:10:00', 2);
insert into plaction(ploid, plcode, plname, plbsurl, plcsclass, pltypetype, plactioncls, pldesc, plcreateuser, plcreatetime, plmodifyuser, plmodifytime) values
	('7A1CA001-5B2E-4C3D-9E4F-000000000001', 'add', '新增', 'action/object/add', 'plm.client.action.AddObjectAction', 'business', '7A1C0001-5B2E-4C3D-9E4F-000000000002', '新建一个业务对象', 'admin', '2024-01-02 10:00:00', 'admin', '2024-01-02 10:00:00'),
	('7A1CA001-5B2E-4C3D-9E4F-000000000002', 'edit', '修改', 'action/object/edit', 'plm.client.action.EditObjectAction', 'business', '7A1C0001-5B2E-4C3D-9E4F-000000000002', '修改选中的业务对象', 'admin', '2024-01-02 10:00:00', 'admin', '2024-01-02 10:00:00'),
	('7A1CA001-5B2E-4C3D-9E4F-000000000003', 'delete', '删除', 'action/object/delete', 'plm.client.action.DeleteObjectAction', 'business', '7A1C0001-5B2E-4C3D-9E4F-000000000002', '删除选中的业务对象', 'admin', '2024-01-02 10:00:00', 'admin', '2024-01-02 10:00:00'),
	('7A1CA001-5B2E-4C3D-9E4F-000000000004', 'view', '查看', 'action/object/view', 'plm.client.action.ViewObjectAction', 'business', '7A1C0001-5B2E-4C3D-9E4F-000000000002', '以只读表单查看选中的对象', 'admin', '2024-01-02 10:00:00', 'admin', '2024-01-02 10:00:00'),
	('7A1CA001-5B2E-4C3D-9E4F-000000000005', 'addlink', '添加关联', 'action/link/add', 'plm.client.action.AddLinkAction', 'link', '7A1C0001-5B2E-4C3D-9E4F-000000000001', '为选中的对象添加链接', 'admin', '2024-01-02 10:00:00', 'admin', '2024-01-02 10:00:00'),
	('7A1CA001-5B2E-4C3D-9E4F-000000000006', 'export', '导出', 'action/data/export', 'plm.client.action.ExportAction', 'business', '7A1C0001-5B2E-4C3D-9E4F-000000000003', '把表格数据导出到Excel文件', 'admin', '2024-01-02 10:00:00', 'admin', '2024-01-02 10:00:00'),
	('7A1CA001-5B2E-4C3D-9E4F-000000000007', 'refresh', '刷新', 'action/refresh', 'plm.client.action.RefreshAction', '', '', '重新加载当前页面的数据', 'admin', '2024-01-02 10:00:00', 'admin', '2024-01-02 10:00:00');
insert into plactionparam(name, defaultvalue, description, action) values
	('type', '', '要新建的业务类型', '7A1CA001-5B2E-4C3D-9E4F-000000000001'),
	('context', '', '新建时使用的表单', '7A1CA001-5B2E-4C3D-9E4F-000000000001'),
	('context', '', '修改时使用的表单', '7A1CA001-5B2E-4C3D-9E4F-000000000002'),
	('context', '', '查看时使用的表单', '7A1CA001-5B2E-4C3D-9E4F-000000000004'),
	('linkType', '', '要添加的链接类型', '7A1CA001-5B2E-4C3D-9E4F-000000000005'),
	('fileType', 'xls', '导出文件的格式', '7A1CA001-5B2E-4C3D-9E4F-000000000006');
-- Business types, link types, attributes, enums
insert into plattribitem(name, label, vttype, other) values
	('partno', '零件编号', 'VTString', ''),
	('spec', '规格', 'VTString', ''),
	('material', '材料', 'VTString', 'enumName=materialenum'),
	('weight', '重量', 'VTDouble', ''),
	('maindoc', '主文档', 'VTString', 'refFlag=0;refTypeName=document'),
	('docno', '文档编号', 'VTString', ''),
	('doctype', '文档类型', 'VTString', 'enumName=doctypeenum'),
	('pages', '页数', 'VTInteger', ''),
	('quantity', '数量', 'VTInteger', ''),
	('remark', '备注', 'VTString', ''),
	('documentoid', '所属对象', 'VTString', '');
insert into plbtmtype(name, label, description) values ('part', '零部件', '零部件'), ('document', '文档', '文档'), ('filedata', '文件', '对象的附件文件');
insert into plbtmattr(btmname, attrname, seq) values ('part', 'partno', 1), ('part', 'spec', 2), ('part', 'material', 3),
	('part', 'weight', 4), ('part', 'maindoc', 5), ('document', 'docno', 1), ('document', 'doctype', 2), ('document', 'pages', 3),
	('filedata', 'documentoid', 1);
insert into pllinktype(name, label, tag, btmitemsfrom, btmitemsto) values
	('partstructure', '零部件结构', '零部件结构', 'part', 'part'),
	('partdocument', '零部件文档', '零部件文档', 'part', 'document');
insert into pllinkattr(linktypename, attrname, seq) values ('partstructure', 'quantity', 1), ('partdocument', 'remark', 1);
insert into plenum(name, label) values ('materialenum', '材料'), ('doctypeenum', '文档类型');
insert into plenumchild(enumname, name, plvalue, seq) values ('materialenum', '钢', 'steel', 1), ('materialenum', '铝', 'aluminium', 2),
	('materialenum', '塑料', 'plastic', 3), ('doctypeenum', '图纸', 'drawing', 1), ('doctypeenum', '手册', 'manual', 2);
-- Query templates and business objects
insert into platform_qt(qtname, btmname, qttext) values
	('part_all', 'part', '<QueryTemplate id="part_all" type="btm" btmType="part" linkType="" direction="positive" queryChildrenFlag="false" queryISLeaf="false" rightFlag="false" version="0" level="0" recReturnMode="0"><clause>*</clause></QueryTemplate>'),
	('part_by_name', 'part', '<QueryTemplate id="part_by_name" type="btm" btmType="part" linkType="" direction="positive" queryChildrenFlag="false" queryISLeaf="false" rightFlag="false" version="0" level="0" recReturnMode="0"><clause>*</clause><condition><and><item attr="name" value="${name}"/></and></condition></QueryTemplate>'),
	('document_all', 'document', '<QueryTemplate id="document_all" type="btm" btmType="document" linkType="" direction="positive" queryChildrenFlag="false" queryISLeaf="false" rightFlag="false" version="0" level="0" recReturnMode="0"><clause>*</clause></QueryTemplate>'),
	('partstructure_all', 'partstructure', '<QueryTemplate id="partstructure_all" type="link" btmType="" linkType="partstructure" direction="positive" queryChildrenFlag="false" queryISLeaf="false" rightFlag="false" version="0" level="0" recReturnMode="0"><clause>*</clause></QueryTemplate>'),
	('partdocument_all', 'partdocument', '<QueryTemplate id="partdocument_all" type="link" btmType="" linkType="partdocument" direction="positive" queryChildrenFlag="false" queryISLeaf="false" rightFlag="false" version="0" level="0" recReturnMode="0"><clause>*</clause></QueryTemplate>');
insert into platform_qtd(name, btmname, linktypename, abnames) values
	('part_qtd', 'part', '', 'partno,spec,material,weight,maindoc'),
	('document_qtd', 'document', '', 'docno,doctype,pages'),
	('partstructure_qtd', '', 'partstructure', 'quantity'),
	('partdocument_qtd', '', 'partdocument', 'remark');
insert into plbusinessobject(oid, revisionoid, nameoid, btmname, islastr, isfirstr, islastv, isfirstv, creator, createtime, lastmodifier, lastmodifytime,
	revisionrule, versionrule, revisionseq, revisionvalue, versionseq, versionvalue, lctid, lcstatus, ts, id, name, description, owner) values
	('B0A00000-0000-4000-8000-000000000001', 'B0A10000-0000-4000-8000-000000000001', 'B0A20000-0000-4000-8000-000000000001', 'part', '1', '1', '1', '1', 'admin', '2024-01-05 09:01:00', 'admin', '2024-01-05 09:01:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Released', '2024-01-05 09:01:00.000', 'P-001', '底座', '整机的安装底座', 'admin'),
	('B0A00000-0000-4000-8000-000000000002', 'B0A10000-0000-4000-8000-000000000002', 'B0A20000-0000-4000-8000-000000000002', 'part', '1', '1', '1', '1', 'admin', '2024-01-05 09:02:00', 'admin', '2024-01-05 09:02:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Released', '2024-01-05 09:02:00.000', 'P-002', '支架', 'L型安装支架', 'admin'),
	('B0A00000-0000-4000-8000-000000000003', 'B0A10000-0000-4000-8000-000000000003', 'B0A20000-0000-4000-8000-000000000003', 'part', '1', '1', '1', '1', 'admin', '2024-01-05 09:03:00', 'admin', '2024-01-05 09:03:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Released', '2024-01-05 09:03:00.000', 'P-003', '螺栓', '紧固用螺栓', 'admin'),
	('B0A00000-0000-4000-8000-000000000004', 'B0A10000-0000-4000-8000-000000000004', 'B0A20000-0000-4000-8000-000000000004', 'part', '1', '1', '1', '1', 'admin', '2024-01-05 09:04:00', 'admin', '2024-01-05 09:04:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Editing', '2024-01-05 09:04:00.000', 'P-004', '垫片', '螺栓用平垫片', 'admin'),
	('B0A00000-0000-4000-8000-000000000005', 'B0A10000-0000-4000-8000-000000000005', 'B0A20000-0000-4000-8000-000000000005', 'part', '1', '1', '1', '1', 'admin', '2024-01-05 09:05:00', 'admin', '2024-01-05 09:05:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Editing', '2024-01-05 09:05:00.000', 'P-005', '外壳', '整机外壳', 'admin'),
	('B0D00000-0000-4000-8000-000000000001', 'B0D10000-0000-4000-8000-000000000001', 'B0D20000-0000-4000-8000-000000000001', 'document', '1', '1', '1', '1', 'admin', '2024-01-05 09:06:00', 'admin', '2024-01-05 09:06:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Released', '2024-01-05 09:06:00.000', 'D-001', '底座装配图', '底座的装配图纸', 'admin'),
	('B0D00000-0000-4000-8000-000000000002', 'B0D10000-0000-4000-8000-000000000002', 'B0D20000-0000-4000-8000-000000000002', 'document', '1', '1', '1', '1', 'admin', '2024-01-05 09:07:00', 'admin', '2024-01-05 09:07:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Released', '2024-01-05 09:07:00.000', 'D-002', '支架零件图', '支架的零件图纸', 'admin'),
	('B0D00000-0000-4000-8000-000000000003', 'B0D10000-0000-4000-8000-000000000003', 'B0D20000-0000-4000-8000-000000000003', 'document', '1', '1', '1', '1', 'admin', '2024-01-05 09:08:00', 'admin', '2024-01-05 09:08:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Editing', '2024-01-05 09:08:00.000', 'D-003', '产品使用手册', '整机的使用与维护说明', 'admin'),
	('B0F00000-0000-4000-8000-000000000001', 'B0F10000-0000-4000-8000-000000000001', 'B0F20000-0000-4000-8000-000000000001', 'filedata', '1', '1', '1', '1', 'admin', '2024-01-05 09:10:00', 'admin', '2024-01-05 09:10:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Released', '2024-01-05 09:10:00.000', 'F-001', '底座装配图.dwg', '装配图的图纸文件', 'admin'),
	('B0F00000-0000-4000-8000-000000000002', 'B0F10000-0000-4000-8000-000000000002', 'B0F20000-0000-4000-8000-000000000002', 'filedata', '1', '1', '1', '1', 'admin', '2024-01-05 09:11:00', 'admin', '2024-01-05 09:11:00', 'numberrevision', 'numberversion', '1', 'A', '1', '1', 'defaultLC', 'Released', '2024-01-05 09:11:00.000', 'F-002', '底座照片.jpg', '底座的照片', 'admin');
insert into plboattrvalue(oid, attrname, attrval) values
	('B0A00000-0000-4000-8000-000000000001', 'partno', 'P-001'),
	('B0A00000-0000-4000-8000-000000000001', 'spec', '200x150x20'),
	('B0A00000-0000-4000-8000-000000000001', 'material', 'steel'),
	('B0A00000-0000-4000-8000-000000000001', 'weight', '3.2'),
	('B0A00000-0000-4000-8000-000000000001', 'maindoc', 'B0D00000-0000-4000-8000-000000000001'),
	('B0A00000-0000-4000-8000-000000000002', 'partno', 'P-002'),
	('B0A00000-0000-4000-8000-000000000002', 'spec', 'L型 80x60'),
	('B0A00000-0000-4000-8000-000000000002', 'material', 'aluminium'),
	('B0A00000-0000-4000-8000-000000000002', 'weight', '0.8'),
	('B0A00000-0000-4000-8000-000000000002', 'maindoc', 'B0D00000-0000-4000-8000-000000000002'),
	('B0A00000-0000-4000-8000-000000000003', 'partno', 'P-003'),
	('B0A00000-0000-4000-8000-000000000003', 'spec', 'M8x30'),
	('B0A00000-0000-4000-8000-000000000003', 'material', 'steel'),
	('B0A00000-0000-4000-8000-000000000003', 'weight', '0.02'),
	('B0A00000-0000-4000-8000-000000000004', 'partno', 'P-004'),
	('B0A00000-0000-4000-8000-000000000004', 'spec', 'Φ8'),
	('B0A00000-0000-4000-8000-000000000004', 'material', 'plastic'),
	('B0A00000-0000-4000-8000-000000000004', 'weight', '0.01'),
	('B0A00000-0000-4000-8000-000000000005', 'partno', 'P-005'),
	('B0A00000-0000-4000-8000-000000000005', 'spec', '300x200x120'),
	('B0A00000-0000-4000-8000-000000000005', 'material', 'plastic'),
	('B0A00000-0000-4000-8000-000000000005', 'weight', '1.5'),
	('B0A00000-0000-4000-8000-000000000005', 'maindoc', 'B0D00000-0000-4000-8000-000000000003'),
	('B0D00000-0000-4000-8000-000000000001', 'docno', 'D-001'),
	('B0D00000-0000-4000-8000-000000000001', 'doctype', 'drawing'),
	('B0D00000-0000-4000-8000-000000000001', 'pages', '4'),
	('B0D00000-0000-4000-8000-000000000002', 'docno', 'D-002'),
	('B0D00000-0000-4000-8000-000000000002', 'doctype', 'drawing'),
	('B0D00000-0000-4000-8000-000000000002', 'pages', '2'),
	('B0D00000-0000-4000-8000-000000000003', 'docno', 'D-003'),
	('B0D00000-0000-4000-8000-000000000003', 'doctype', 'manual'),
	('B0D00000-0000-4000-8000-000000000003', 'pages', '36'),
	('B0F00000-0000-4000-8000-000000000001', 'documentoid', 'B0D00000-0000-4000-8000-000000000001'),
	('B0F00000-0000-4000-8000-000000000002', 'documentoid', 'B0A00000-0000-4000-8000-000000000001');
insert into pllinkobject(oid, linktypename, creator, createtime, lastmodifier, lastmodifytime, f_oid, f_revisionoid, f_nameoid, f_btwname,
	t_oid, t_revisionoid, t_nameoid, t_btwname, ts) values
	('B0E00000-0000-4000-8000-000000000001', 'partstructure', 'admin', '2024-01-05 10:01:00', 'admin', '2024-01-05 10:01:00', 'B0A00000-0000-4000-8000-000000000001', 'B0A10000-0000-4000-8000-000000000001', 'B0A20000-0000-4000-8000-000000000001', 'part', 'B0A00000-0000-4000-8000-000000000002', 'B0A10000-0000-4000-8000-000000000002', 'B0A20000-0000-4000-8000-000000000002', 'part', '2024-01-05 10:01:00.000'),
	('B0E00000-0000-4000-8000-000000000002', 'partstructure', 'admin', '2024-01-05 10:02:00', 'admin', '2024-01-05 10:02:00', 'B0A00000-0000-4000-8000-000000000001', 'B0A10000-0000-4000-8000-000000000001', 'B0A20000-0000-4000-8000-000000000001', 'part', 'B0A00000-0000-4000-8000-000000000003', 'B0A10000-0000-4000-8000-000000000003', 'B0A20000-0000-4000-8000-000000000003', 'part', '2024-01-05 10:02:00.000'),
	('B0E00000-0000-4000-8000-000000000003', 'partstructure', 'admin', '2024-01-05 10:03:00', 'admin', '2024-01-05 10:03:00', 'B0A00000-0000-4000-8000-000000000002', 'B0A10000-0000-4000-8000-000000000002', 'B0A20000-0000-4000-8000-000000000002', 'part', 'B0A00000-0000-4000-8000-000000000003', 'B0A10000-0000-4000-8000-000000000003', 'B0A20000-0000-4000-8000-000000000003', 'part', '2024-01-05 10:03:00.000'),
	('B0E00000-0000-4000-8000-000000000004', 'partstructure', 'admin', '2024-01-05 10:04:00', 'admin', '2024-01-05 10:04:00', 'B0A00000-0000-4000-8000-000000000001', 'B0A10000-0000-4000-8000-000000000001', 'B0A20000-0000-4000-8000-000000000001', 'part', 'B0A00000-0000-4000-8000-000000000004', 'B0A10000-0000-4000-8000-000000000004', 'B0A20000-0000-4000-8000-000000000004', 'part', '2024-01-05 10:04:00.000'),
	('B0E00000-0000-4000-8000-000000000005', 'partdocument', 'admin', '2024-01-05 10:05:00', 'admin', '2024-01-05 10:05:00', 'B0A00000-0000-4000-8000-000000000001', 'B0A10000-0000-4000-8000-000000000001', 'B0A20000-0000-4000-8000-000000000001', 'part', 'B0D00000-0000-4000-8000-000000000001', 'B0D10000-0000-4000-8000-000000000001', 'B0D20000-0000-4000-8000-000000000001', 'document', '2024-01-05 10:05:00.000'),
	('B0E00000-0000-4000-8000-000000000006', 'partdocument', 'admin', '2024-01-05 10:06:00', 'admin', '2024-01-05 10:06:00', 'B0A00000-0000-4000-8000-000000000002', 'B0A10000-0000-4000-8000-000000000002', 'B0A20000-0000-4000-8000-000000000002', 'part', 'B0D00000-0000-4000-8000-000000000002', 'B0D10000-0000-4000-8000-000000000002', 'B0D20000-0000-4000-8000-000000000002', 'document', '2024-01-05 10:06:00.000'),
	('B0E00000-0000-4000-8000-000000000007', 'partdocument', 'admin', '2024-01-05 10:07:00', 'admin', '2024-01-05 10:07:00', 'B0A00000-0000-4000-8000-000000000005', 'B0A10000-0000-4000-8000-000000000005', 'B0A20000-0000-4000-8000-000000000005', 'part', 'B0D00000-0000-4000-8000-000000000003', 'B0D10000-0000-4000-8000-000000000003', 'B0D20000-0000-4000-8000-000000000003', 'document', '2024-01-05 10:07:00.000');
insert into plloattrvalue(oid, attrname, attrval) values
	('B0E00000-0000-4000-8000-000000000001', 'quantity', '2'),
	('B0E00000-0000-4000-8000-000000000002', 'quantity', '4'),
	('B0E00000-0000-4000-8000-000000000003', 'quantity', '2'),
	('B0E00000-0000-4000-8000-000000000004', 'quantity', '4'),
	('B0E00000-0000-4000-8000-000000000005', 'remark', '装配图'),
	('B0E00000-0000-4000-8000-000000000006', 'remark', '零件图'),
	('B0E00000-0000-4000-8000-000000000007', 'remark', '说明书');
-- Rights: roles
insert into plrole(ploid, plname, pldesc) values ('R0000000-0000-4000-8000-000000000001', '系统管理员', '管理系统的全部功能'),
	('R0000000-0000-4000-8000-000000000002', '设计人员', '设计零部件与文档'), ('R0000000-0000-4000-8000-000000000003', '普通用户', '浏览与查看数据');
