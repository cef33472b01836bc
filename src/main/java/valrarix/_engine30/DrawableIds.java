/*
 * Holds drawable resource ids as fixed int constants for the engine's images, such as the crop
 * frame, the color picker parts and the rotate icons. The values are literal numbers rather than
 * runtime lookups, so they stay correct only while they match the ids generated for the built
 * resources; ImagePreference instead finds crop_frame by name with getIdentifier.
 */
package valrarix._engine30;

public final class DrawableIds {
   public static final int calendarview_header_background = 2130837513;
   public static final int color_picker_frame = 2130837514;
   public static final int color_picker_hues = 2130837515;
   public static final int color_picker_saturation = 2130837516;
   public static final int color_picker_saturation_bg = 2130837517;
   public static final int color_picker_value = 2130837518;
   public static final int crop_frame = 2130837519;
   public static final int enginefont = 2130837520;
   public static final int fifty_percent_black = 2130837521;
   public static final int help = 2130837548;
   public static final int listpreferencewithicon_listitem_highlight = 2130837554;
   public static final int preferencecolor_swatch = 2130837561;
   public static final int rotate_ccw = 2130837562;
   public static final int rotate_cw = 2130837563;
   public static final int twentyfive_percent_black = 2130837613;
   public static final int white_dot = 2130837614;

}
