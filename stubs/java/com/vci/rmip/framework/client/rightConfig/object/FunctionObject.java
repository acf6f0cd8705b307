// Stand-in for the host's menu function descriptor (com.vci.rmip...FunctionObject): handed to each module panel; the project reads nothing from it.
package com.vci.rmip.framework.client.rightConfig.object;

public class FunctionObject
{
}
