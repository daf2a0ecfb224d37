/*
 * Holds one permission name string in a nested class.
 */
package com.dalnevo.snowwhite;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE=".permission.C2D_MESSAGE";
    }
}
