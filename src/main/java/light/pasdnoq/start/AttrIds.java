/*
 * Holds a constant array of nine attribute ids written as raw integers.
 */
package light.pasdnoq.start;

/**
 * 属性id组
 */
public final class AttrIds {

    public static final int[] attrIds = {2130903165, 2130903166, 2130903167, 2130903168, 2130903169, 2130903461,
            2130903588, 2130903589, 2130903590};

}
