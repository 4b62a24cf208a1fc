// Stand-in for the LitePal ORM base class (com.xy51.litepal.crud.LitePalSupport): nothing in the program
// stores through it, so it adds no members.
package com.xy51.litepal.crud;

public class LitePalSupport {
}
