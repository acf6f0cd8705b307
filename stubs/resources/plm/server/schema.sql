-- Stand-in server database (H2, Oracle mode). Table and column names follow the SQL the client sends.
-- Portal definitions
create table portal_vi(id varchar(64) primary key, typename varchar(200), viname varchar(200), vitype int default 0, typeflag int default 0, prm clob);
create table plpagelayoutdefination(ploid varchar(64) primary key, plname varchar(200), plcode varchar(200), plrelatedtype varchar(200),
	plisshownavigator int default 0, plisshowtab int default 0, plisshowform int default 0, plcreateuser varchar(100), plmodifyuser varchar(100));
create table pltabpage(ploid varchar(64) primary key, plpagedefinationoid varchar(64), plname varchar(200), plcode varchar(200), plseq int default 0,
	plisopen int default 0, plareatype int default 0, pldesc varchar(1000), plopenexpression varchar(1000), pllicensors varchar(1000), pllabel varchar(200),
	pluiparser varchar(1000), plextattr varchar(4000), plcreateuser varchar(100), plmodifyuser varchar(100));
create table plpagedefination(ploid varchar(64) primary key, plpagecontextoid varchar(64), pltype int default 0, pldefination clob, plname varchar(200),
	seq int default 0, pldesc varchar(1000));
create table pltabbutton(ploid varchar(64) primary key, pltableoid varchar(64), plparentoid varchar(64), plactionoid varchar(64), pllabel varchar(200),
	plareatype varchar(50), pldesc varchar(1000), plseq int default 0, displaymode varchar(50), iconpath varchar(500), plauthorization varchar(50), show varchar(50),
	plpageoid varchar(64), plcreateuser varchar(100), plcreatetime varchar(50), plmodifyuser varchar(100), plmodifytime varchar(50), pllicensors varchar(1000));
create table plcommandparameter(ploid varchar(64) primary key, plcommandoid varchar(64), plkey varchar(200), plvalue varchar(4000),
	plcreateuser varchar(100), plcreatetime varchar(50), plmodifyuser varchar(100), plmodifytime varchar(50), pllicensors varchar(1000));
create table plaction(ploid varchar(64) primary key, plcode varchar(200), plname varchar(200), plbsurl varchar(1000), plcsclass varchar(1000), pltypetype varchar(50),
	plactioncls varchar(64), pldesc varchar(1000), pllicensors varchar(1000), plcreateuser varchar(100), plcreatetime varchar(50), plmodifyuser varchar(100), plmodifytime varchar(50));
create table plactioncls(id varchar(64) primary key, name varchar(200), pid varchar(64), description varchar(1000), creator varchar(100), createtime varchar(50), serialno int default 0);
create table plactionparam(name varchar(200), defaultvalue varchar(1000), description varchar(1000), action varchar(64));
-- Business types, link types, attribute pool and enums (plm.vo.*, plm.bs.omd.*); list columns hold comma-separated names
create table plattribitem(name varchar(100) primary key, label varchar(200), vttype varchar(50), other varchar(4000));
create table plbtmtype(name varchar(100) primary key, label varchar(200), description varchar(1000));
create table plbtmattr(btmname varchar(100), attrname varchar(100), seq int default 0);
create table pllinktype(name varchar(100) primary key, label varchar(200), tag varchar(200), btmitemsfrom varchar(2000), btmitemsto varchar(2000));
create table pllinkattr(linktypename varchar(100), attrname varchar(100), seq int default 0);
create table plenum(name varchar(100) primary key, label varchar(200));
create table plenumchild(enumname varchar(100), name varchar(200), plvalue varchar(200), seq int default 0);
-- Query templates and query-template definitions (plm.oq.*); qttext holds the template XML
create table platform_qt(qtname varchar(200) primary key, btmname varchar(100), qttext clob);
create table platform_qtd(name varchar(200), btmname varchar(100), linktypename varchar(100), abnames varchar(4000));
-- Business and link objects (plm.bs.bom.*)
create table plbusinessobject(oid varchar(64) primary key, revisionoid varchar(64), nameoid varchar(64), btmname varchar(100),
	islastr varchar(10), isfirstr varchar(10), islastv varchar(10), isfirstv varchar(10), creator varchar(100), createtime varchar(50),
	lastmodifier varchar(100), lastmodifytime varchar(50), revisionrule varchar(100), versionrule varchar(100), revisionseq varchar(20),
	revisionvalue varchar(50), versionseq varchar(20), versionvalue varchar(50), lctid varchar(100), lcstatus varchar(100), ts varchar(50),
	id varchar(200), name varchar(400), description varchar(2000), owner varchar(100), checkinby varchar(100), checkintime varchar(50),
	checkoutby varchar(100), checkouttime varchar(50), copyfromversion varchar(64));
create table plboattrvalue(oid varchar(64), attrname varchar(100), attrval varchar(4000), primary key(oid, attrname));
create table pllinkobject(oid varchar(64) primary key, linktypename varchar(100), creator varchar(100), createtime varchar(50),
	lastmodifier varchar(100), lastmodifytime varchar(50), f_oid varchar(64), f_revisionoid varchar(64), f_nameoid varchar(64),
	f_btwname varchar(100), t_oid varchar(64), t_revisionoid varchar(64), t_nameoid varchar(64), t_btwname varchar(100), ts varchar(50));
create table plloattrvalue(oid varchar(64), attrname varchar(100), attrval varchar(4000), primary key(oid, attrname));
-- Rights (plm.grandright.*): roles, and the UI elements (context, tab page, component, button ids) each role may see
create table plrole(ploid varchar(64) primary key, plname varchar(200), pldesc varchar(1000));
create table pluiright(roleoid varchar(64), contextoid varchar(64), uioid varchar(64));
