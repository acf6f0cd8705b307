// Stand-in for the framework's template helper (com.vci.rmip.allcommon.FreeMarkerCommon): FreeMarker evaluates an expression over name -> value.
package com.vci.rmip.allcommon;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import com.vci.corba.common.VCIError;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

public class FreeMarkerCommon
{
	private static final Configuration CONFIG = new Configuration(Configuration.VERSION_2_3_32);

	static
	{
		CONFIG.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		CONFIG.setLogTemplateExceptions(false);
	}

	public static String getValueByTempRule(Map<String, FreemarkerParamObject> root, String template) throws VCIError
	{
		Map<String, Object> model = new HashMap<String, Object>();
		for (FreemarkerParamObject param : root.values())
		{
			model.put(param.name, param.value);
		}
		try
		{
			StringWriter out = new StringWriter();
			new Template("expression", new StringReader(template), CONFIG).process(model, out);
			return out.toString();
		}
		catch (Exception e)
		{
			throw new VCIError("", new String[] { e.getMessage() });
		}
	}
}
