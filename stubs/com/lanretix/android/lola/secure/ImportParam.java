// Stand-in for the LOLa SDK's parameter of LOLaApi.importTokenFromAST (handed to its native code as is).
package com.lanretix.android.lola.secure;

public class ImportParam {
}
