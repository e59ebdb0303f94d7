/*
 * Declares an empty final class that has no fields, methods or behaviour.
 */
package com.fenberex;

public final class MainApplication_ComponentTreeDeps {

}
