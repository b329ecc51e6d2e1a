/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number, one table
 * each for stroke line caps, stroke line joins and aspect-ratio alignments. Each array is sized to
 * its enum's value count and filled once when the class is first loaded; a code is read as
 * table[constant.ordinal()], and any constant given no code here reads as 0, the Java default for
 * int arrays. For example, capSwitchMap[LineCap.Round.ordinal()] yields 2.
 */
package art.color.planet.paint.paint.svg;

class SvgEnumSwitchMaps {
    static final int[] joinSwitchMap;
    static final int[] capSwitchMap;
    static final int[] alignSwitchMap;

    static {
        capSwitchMap = new int[SvgDocument.StrokeStyle.LineCap.values().length];

        // Each entry sits in its own try so that a NoSuchFieldError for one constant skips just
        // that entry, leaving it 0, while the remaining entries and the class initializer still
        // complete.
        try {
            SvgEnumSwitchMaps.capSwitchMap[SvgDocument.StrokeStyle.LineCap.Butt.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.capSwitchMap[SvgDocument.StrokeStyle.LineCap.Round.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.capSwitchMap[SvgDocument.StrokeStyle.LineCap.Square.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }

        joinSwitchMap = new int[SvgDocument.StrokeStyle.LineJoin.values().length];

        try {
            SvgEnumSwitchMaps.joinSwitchMap[SvgDocument.StrokeStyle.LineJoin.Miter.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.joinSwitchMap[SvgDocument.StrokeStyle.LineJoin.Round.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.joinSwitchMap[SvgDocument.StrokeStyle.LineJoin.Bevel.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }

        // Codes run 1 to 8 in the order listed; alignments not listed here map to 0.
        alignSwitchMap = new int[PreserveAspectRatio.Alignment.values().length];

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMidYMin.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMidYMid.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMidYMax.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMaxYMin.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMaxYMid.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMaxYMax.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMinYMid.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }

        try {
            SvgEnumSwitchMaps.alignSwitchMap[PreserveAspectRatio.Alignment.xMinYMax.ordinal()] = 8;
        } catch (NoSuchFieldError ex) {
        }
    }
}
