// Stand-in for LitePalSupport of LitePal (org.litepal.crud), which no registry serves: the app's models
// extend it and call none of its members.
package org.litepal.crud;

/**
 * Empty body, unlike LitePal's, which gives save, update and delete.
 */
public class LitePalSupport {
}
