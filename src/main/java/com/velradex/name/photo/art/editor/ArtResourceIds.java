/*
 * Static tables of Android drawable resource ids, plus label strings, grouped as per-letter
 * artwork for several text styles, letter masks paired with letter images, sticker sets, frames
 * with their masks and crop icons, borders with their icons, and background images with labels.
 * Paired tables line up by position, so the same index in two paired arrays names the same letter,
 * frame, border or background. The one method, getStickerIds, turns a category number into one of
 * ten private sticker arrays. All state is static and is built once when the class initializes.
 * Every public array is a shared object whose elements any caller can read or write.
 */
package com.velradex.name.photo.art.editor;

/**
 * Declares no constructor, so Java supplies a public no-argument one. Every member is static, so
 * an instance would hold no data, and the tables are reached through the class name. R is used
 * without an import, so the generated R class resolves from this same package.
 */
public class ArtResourceIds {


	/**
	 * Twelve style icons. The final modifier fixes only the reference; elements can still be
	 * assigned. Icon order matches the declaration order of the twelve letter tables below except
	 * that emojis and pencil lines trade places: pencil lines is entry 0 here but is the seventh
	 * table declared, and emojis is entry 6 here but is declared first. Code that pairs an icon
	 * position with a letter table has to follow this list, not the source order. The trailing
	 * comma after the last id adds no element, so the length stays 12.
	 */
	public static final int[] fontIconIds = {R.drawable.pencil_lines_icon,R.drawable.marble_font_icon,R.drawable.stitched_cloth_font_icon,
			R.drawable.nature_font_icon,R.drawable.three_d_colorful_font_icon,R.drawable.three_d_glitter_icon,R.drawable.emojis_font_icon,
			R.drawable.artistic_font_icon,R.drawable.cube_font_icon,R.drawable.brush_strokes_font_icon,R.drawable.three_d_green_font_icon,
			R.drawable.color_splashes_font_icon,};

	/**
	 * Twenty-six ids in alphabetical order, so slot = letter minus 'a'. For example, 'k' is 107 -
	 * 97 = 10, the eleventh entry, emojis_font_k. Only lower-case a..z land in range. A space
	 * gives 32 - 97 = -65 and '5' gives 53 - 97 = -44, and either would throw
	 * ArrayIndexOutOfBoundsException. Unlike fontIconIds, this field is not final, so the
	 * reference itself can be reassigned.
	 */
	public static int[] emojisFontIds = new int[] { R.drawable.emojis_font_a, R.drawable.emojis_font_b, R.drawable.emojis_font_c,
		R.drawable.emojis_font_d, R.drawable.emojis_font_e, R.drawable.emojis_font_f, R.drawable.emojis_font_g, R.drawable.emojis_font_h,
		R.drawable.emojis_font_i, R.drawable.emojis_font_j, R.drawable.emojis_font_k, R.drawable.emojis_font_l, R.drawable.emojis_font_m,
		R.drawable.emojis_font_n, R.drawable.emojis_font_o, R.drawable.emojis_font_p, R.drawable.emojis_font_q, R.drawable.emojis_font_r,
		R.drawable.emojis_font_s, R.drawable.emojis_font_t, R.drawable.emojis_font_u, R.drawable.emojis_font_v, R.drawable.emojis_font_w,
		R.drawable.emojis_font_x, R.drawable.emojis_font_y, R.drawable.emojis_font_z };

	/**
	 * Same a..z layout as emojisFontIds. Upper-case letters sit 32 below lower-case ones, so 'M'
	 * minus 'a' is 77 - 97 = -20. Character.toLowerCase('M') gives 'm', and 109 - 97 = 12 reaches
	 * marble_font_m.
	 */
	public static int[] marbleFontIds= new int[] { R.drawable.marble_font_a, R.drawable.marble_font_b, R.drawable.marble_font_c,
		R.drawable.marble_font_d, R.drawable.marble_font_e, R.drawable.marble_font_f, R.drawable.marble_font_g, R.drawable.marble_font_h,
		R.drawable.marble_font_i, R.drawable.marble_font_j, R.drawable.marble_font_k, R.drawable.marble_font_l, R.drawable.marble_font_m,
		R.drawable.marble_font_n, R.drawable.marble_font_o, R.drawable.marble_font_p, R.drawable.marble_font_q, R.drawable.marble_font_r,
		R.drawable.marble_font_s, R.drawable.marble_font_t, R.drawable.marble_font_u, R.drawable.marble_font_v, R.drawable.marble_font_w,
		R.drawable.marble_font_x, R.drawable.marble_font_y, R.drawable.marble_font_z };

	/**
	 * Twenty-six stitched cloth letters, a at 0 through z at 25. The last valid index is length -
	 * 1 = 25: 'z' gives 122 - 97 = 25, while '{', the next code point, gives 26, one past the end.
	 */
	public static int[] stitchedClothFontIds= new int[] { R.drawable.stitched_cloth_font_a, R.drawable.stitched_cloth_font_b, R.drawable.stitched_cloth_font_c,
		R.drawable.stitched_cloth_font_d, R.drawable.stitched_cloth_font_e, R.drawable.stitched_cloth_font_f, R.drawable.stitched_cloth_font_g, R.drawable.stitched_cloth_font_h,
		R.drawable.stitched_cloth_font_i, R.drawable.stitched_cloth_font_j, R.drawable.stitched_cloth_font_k, R.drawable.stitched_cloth_font_l, R.drawable.stitched_cloth_font_m,
		R.drawable.stitched_cloth_font_n, R.drawable.stitched_cloth_font_o, R.drawable.stitched_cloth_font_p, R.drawable.stitched_cloth_font_q, R.drawable.stitched_cloth_font_r,
		R.drawable.stitched_cloth_font_s, R.drawable.stitched_cloth_font_t, R.drawable.stitched_cloth_font_u, R.drawable.stitched_cloth_font_v, R.drawable.stitched_cloth_font_w,
		R.drawable.stitched_cloth_font_x, R.drawable.stitched_cloth_font_y, R.drawable.stitched_cloth_font_z };

	/**
	 * Alphabetical like the other letter tables; nature_font_q is at 'q' - 'a' = 113 - 97 = 16.
	 * Because every letter table holds exactly 26 entries in the same order, one computed index
	 * selects the same letter from whichever table is chosen.
	 */
	public static int[] natureFontIds= new int[] { R.drawable.nature_font_a, R.drawable.nature_font_b, R.drawable.nature_font_c,
		R.drawable.nature_font_d, R.drawable.nature_font_e, R.drawable.nature_font_f, R.drawable.nature_font_g, R.drawable.nature_font_h,
		R.drawable.nature_font_i, R.drawable.nature_font_j, R.drawable.nature_font_k, R.drawable.nature_font_l, R.drawable.nature_font_m,
		R.drawable.nature_font_n, R.drawable.nature_font_o, R.drawable.nature_font_p, R.drawable.nature_font_q, R.drawable.nature_font_r,
		R.drawable.nature_font_s, R.drawable.nature_font_t, R.drawable.nature_font_u, R.drawable.nature_font_v, R.drawable.nature_font_w,
		R.drawable.nature_font_x, R.drawable.nature_font_y, R.drawable.nature_font_z };

	/**
	 * Twenty-six ids from three_d_colorful_font_a to three_d_colorful_font_z. Inserting or
	 * removing one entry would shift every later letter by one place. For example, index 4, now
	 * 'e', would then hold the 'f' or 'd' id. Any edit has to keep the full a..z sequence.
	 */
	public static int[] threeDColorfulFontIds= new int[] { R.drawable.three_d_colorful_font_a, R.drawable.three_d_colorful_font_b, R.drawable.three_d_colorful_font_c,
		R.drawable.three_d_colorful_font_d, R.drawable.three_d_colorful_font_e, R.drawable.three_d_colorful_font_f, R.drawable.three_d_colorful_font_g, R.drawable.three_d_colorful_font_h,
		R.drawable.three_d_colorful_font_i, R.drawable.three_d_colorful_font_j, R.drawable.three_d_colorful_font_k, R.drawable.three_d_colorful_font_l, R.drawable.three_d_colorful_font_m,
		R.drawable.three_d_colorful_font_n, R.drawable.three_d_colorful_font_o, R.drawable.three_d_colorful_font_p, R.drawable.three_d_colorful_font_q, R.drawable.three_d_colorful_font_r,
		R.drawable.three_d_colorful_font_s, R.drawable.three_d_colorful_font_t, R.drawable.three_d_colorful_font_u, R.drawable.three_d_colorful_font_v, R.drawable.three_d_colorful_font_w,
		R.drawable.three_d_colorful_font_x, R.drawable.three_d_colorful_font_y, R.drawable.three_d_colorful_font_z };

	/**
	 * These resource names lack the word font (three_d_glitter_a rather than a _font_a form), yet
	 * the layout is the same. Index 0 is a, index 25 is z, and 'w' sits at 119 - 97 = 22.
	 */
	public static int[] threeDGlitterFontIds= new int[] { R.drawable.three_d_glitter_a, R.drawable.three_d_glitter_b, R.drawable.three_d_glitter_c,
		R.drawable.three_d_glitter_d, R.drawable.three_d_glitter_e, R.drawable.three_d_glitter_f, R.drawable.three_d_glitter_g, R.drawable.three_d_glitter_h,
		R.drawable.three_d_glitter_i, R.drawable.three_d_glitter_j, R.drawable.three_d_glitter_k, R.drawable.three_d_glitter_l, R.drawable.three_d_glitter_m,
		R.drawable.three_d_glitter_n, R.drawable.three_d_glitter_o, R.drawable.three_d_glitter_p, R.drawable.three_d_glitter_q, R.drawable.three_d_glitter_r,
		R.drawable.three_d_glitter_s, R.drawable.three_d_glitter_t, R.drawable.three_d_glitter_u, R.drawable.three_d_glitter_v, R.drawable.three_d_glitter_w,
		R.drawable.three_d_glitter_x, R.drawable.three_d_glitter_y, R.drawable.three_d_glitter_z };

	/**
	 * Its icon, pencil_lines_icon, is entry 0 of fontIconIds even though this table is the seventh
	 * declared. Layout is a..z, for example 'h' at 104 - 97 = 7.
	 */
	public static int[] pencilLinesFontIds= new int[] { R.drawable.pencil_lines_font_a, R.drawable.pencil_lines_font_b, R.drawable.pencil_lines_font_c,
		R.drawable.pencil_lines_font_d, R.drawable.pencil_lines_font_e, R.drawable.pencil_lines_font_f, R.drawable.pencil_lines_font_g, R.drawable.pencil_lines_font_h,
		R.drawable.pencil_lines_font_i, R.drawable.pencil_lines_font_j, R.drawable.pencil_lines_font_k, R.drawable.pencil_lines_font_l, R.drawable.pencil_lines_font_m,
		R.drawable.pencil_lines_font_n, R.drawable.pencil_lines_font_o, R.drawable.pencil_lines_font_p, R.drawable.pencil_lines_font_q, R.drawable.pencil_lines_font_r,
		R.drawable.pencil_lines_font_s, R.drawable.pencil_lines_font_t, R.drawable.pencil_lines_font_u, R.drawable.pencil_lines_font_v, R.drawable.pencil_lines_font_w,
		R.drawable.pencil_lines_font_x, R.drawable.pencil_lines_font_y, R.drawable.pencil_lines_font_z };

	/**
	 * Artistic letters a..z, for example 'r' at 114 - 97 = 17. Both this table and
	 * artistic_font_icon sit at position 7 of their respective orders.
	 */
	public static int[] artisticFontIds= new int[] { R.drawable.artistic_font_a, R.drawable.artistic_font_b, R.drawable.artistic_font_c,
		R.drawable.artistic_font_d, R.drawable.artistic_font_e, R.drawable.artistic_font_f, R.drawable.artistic_font_g, R.drawable.artistic_font_h,
		R.drawable.artistic_font_i, R.drawable.artistic_font_j, R.drawable.artistic_font_k, R.drawable.artistic_font_l, R.drawable.artistic_font_m,
		R.drawable.artistic_font_n, R.drawable.artistic_font_o, R.drawable.artistic_font_p, R.drawable.artistic_font_q, R.drawable.artistic_font_r,
		R.drawable.artistic_font_s, R.drawable.artistic_font_t, R.drawable.artistic_font_u, R.drawable.artistic_font_v, R.drawable.artistic_font_w,
		R.drawable.artistic_font_x, R.drawable.artistic_font_y, R.drawable.artistic_font_z };

	/**
	 * Cube letters a..z, wrapped differently in the source, which has no effect on order; 'b' is
	 * at 98 - 97 = 1. The array is created once during class initialization, so every reader of
	 * cubeFontIds sees the same instance, and an element written by one caller is seen by all.
	 */
	public static int[] cubeFontIds= new int[] { R.drawable.cube_font_a, R.drawable.cube_font_b, R.drawable.cube_font_c, R.drawable.cube_font_d,
		R.drawable.cube_font_e, R.drawable.cube_font_f, R.drawable.cube_font_g, R.drawable.cube_font_h, R.drawable.cube_font_i,
		R.drawable.cube_font_j, R.drawable.cube_font_k, R.drawable.cube_font_l, R.drawable.cube_font_m, R.drawable.cube_font_n,
		R.drawable.cube_font_o, R.drawable.cube_font_p, R.drawable.cube_font_q, R.drawable.cube_font_r, R.drawable.cube_font_s,
		R.drawable.cube_font_t, R.drawable.cube_font_u, R.drawable.cube_font_v, R.drawable.cube_font_w, R.drawable.cube_font_x,
		R.drawable.cube_font_y, R.drawable.cube_font_z };

	/**
	 * Brush stroke letters a..z; 'y' is at 121 - 97 = 24, the next to last slot.
	 */
	public static int[] brushStrokesFontIds= new int[] { R.drawable.brush_strokes_font_a, R.drawable.brush_strokes_font_b, R.drawable.brush_strokes_font_c,
		R.drawable.brush_strokes_font_d, R.drawable.brush_strokes_font_e, R.drawable.brush_strokes_font_f, R.drawable.brush_strokes_font_g, R.drawable.brush_strokes_font_h,
		R.drawable.brush_strokes_font_i, R.drawable.brush_strokes_font_j, R.drawable.brush_strokes_font_k, R.drawable.brush_strokes_font_l, R.drawable.brush_strokes_font_m,
		R.drawable.brush_strokes_font_n, R.drawable.brush_strokes_font_o, R.drawable.brush_strokes_font_p, R.drawable.brush_strokes_font_q, R.drawable.brush_strokes_font_r,
		R.drawable.brush_strokes_font_s, R.drawable.brush_strokes_font_t, R.drawable.brush_strokes_font_u, R.drawable.brush_strokes_font_v, R.drawable.brush_strokes_font_w,
		R.drawable.brush_strokes_font_x, R.drawable.brush_strokes_font_y, R.drawable.brush_strokes_font_z };

	/**
	 * Green 3D letters a..z. 'a' is at 0, and 'n' is at 110 - 97 = 13, the first slot of the
	 * second half.
	 */
	public static int[] threeDGreenFontIds= new int[] { R.drawable.three_d_green_font_a, R.drawable.three_d_green_font_b, R.drawable.three_d_green_font_c,
		R.drawable.three_d_green_font_d, R.drawable.three_d_green_font_e, R.drawable.three_d_green_font_f, R.drawable.three_d_green_font_g, R.drawable.three_d_green_font_h,
		R.drawable.three_d_green_font_i, R.drawable.three_d_green_font_j, R.drawable.three_d_green_font_k, R.drawable.three_d_green_font_l, R.drawable.three_d_green_font_m,
		R.drawable.three_d_green_font_n, R.drawable.three_d_green_font_o, R.drawable.three_d_green_font_p, R.drawable.three_d_green_font_q, R.drawable.three_d_green_font_r,
		R.drawable.three_d_green_font_s, R.drawable.three_d_green_font_t, R.drawable.three_d_green_font_u, R.drawable.three_d_green_font_v, R.drawable.three_d_green_font_w,
		R.drawable.three_d_green_font_x, R.drawable.three_d_green_font_y, R.drawable.three_d_green_font_z };

	/**
	 * Last of the twelve plain letter tables; like the rest it holds 26 ids, with 'j' at 106 - 97
	 * = 9. The tables that follow come in mask and image pairs instead.
	 */
	public static int[] colorSplashesFontIds= new int[] { R.drawable.color_splashes_font_a, R.drawable.color_splashes_font_b, R.drawable.color_splashes_font_c,
		R.drawable.color_splashes_font_d, R.drawable.color_splashes_font_e, R.drawable.color_splashes_font_f, R.drawable.color_splashes_font_g, R.drawable.color_splashes_font_h,
		R.drawable.color_splashes_font_i, R.drawable.color_splashes_font_j, R.drawable.color_splashes_font_k, R.drawable.color_splashes_font_l, R.drawable.color_splashes_font_m,
		R.drawable.color_splashes_font_n, R.drawable.color_splashes_font_o, R.drawable.color_splashes_font_p, R.drawable.color_splashes_font_q, R.drawable.color_splashes_font_r,
		R.drawable.color_splashes_font_s, R.drawable.color_splashes_font_t, R.drawable.color_splashes_font_u, R.drawable.color_splashes_font_v, R.drawable.color_splashes_font_w,
		R.drawable.color_splashes_font_x, R.drawable.color_splashes_font_y, R.drawable.color_splashes_font_z };


	/**
	 * Masks for the flower image letters, a..z. Index i here and index i in flowerImageFontIds
	 * name the same letter; for example, both hold their 'g' variant at 103 - 97 = 6. The two
	 * arrays have to grow, shrink and reorder together.
	 */
	public static int[] flowerImageFontMaskIds= new int[] { R.drawable.flower_image_font_mask_a, R.drawable.flower_image_font_mask_b, R.drawable.flower_image_font_mask_c,
		R.drawable.flower_image_font_mask_d, R.drawable.flower_image_font_mask_e, R.drawable.flower_image_font_mask_f, R.drawable.flower_image_font_mask_g, R.drawable.flower_image_font_mask_h,
		R.drawable.flower_image_font_mask_i, R.drawable.flower_image_font_mask_j, R.drawable.flower_image_font_mask_k, R.drawable.flower_image_font_mask_l, R.drawable.flower_image_font_mask_m,
		R.drawable.flower_image_font_mask_n, R.drawable.flower_image_font_mask_o, R.drawable.flower_image_font_mask_p, R.drawable.flower_image_font_mask_q, R.drawable.flower_image_font_mask_r,
		R.drawable.flower_image_font_mask_s, R.drawable.flower_image_font_mask_t, R.drawable.flower_image_font_mask_u, R.drawable.flower_image_font_mask_v, R.drawable.flower_image_font_mask_w,
		R.drawable.flower_image_font_mask_x, R.drawable.flower_image_font_mask_y, R.drawable.flower_image_font_mask_z };

	/**
	 * Flower letter images matching flowerImageFontMaskIds slot for slot. Both hold 26 ids, so an
	 * index valid for one is valid for the other.
	 */
	public static int[] flowerImageFontIds= new int[] { R.drawable.flower_image_font_a, R.drawable.flower_image_font_b, R.drawable.flower_image_font_c,
		R.drawable.flower_image_font_d, R.drawable.flower_image_font_e, R.drawable.flower_image_font_f, R.drawable.flower_image_font_g, R.drawable.flower_image_font_h,
		R.drawable.flower_image_font_i, R.drawable.flower_image_font_j, R.drawable.flower_image_font_k, R.drawable.flower_image_font_l, R.drawable.flower_image_font_m,
		R.drawable.flower_image_font_n, R.drawable.flower_image_font_o, R.drawable.flower_image_font_p, R.drawable.flower_image_font_q, R.drawable.flower_image_font_r,
		R.drawable.flower_image_font_s, R.drawable.flower_image_font_t, R.drawable.flower_image_font_u, R.drawable.flower_image_font_v, R.drawable.flower_image_font_w,
		R.drawable.flower_image_font_x, R.drawable.flower_image_font_y, R.drawable.flower_image_font_z };

	/**
	 * Masks a..z for the multi color splashes letters, paired by position with
	 * multiColorSplashesImageFontIds; 'p' is at 112 - 97 = 15 in both.
	 */
	public static int[] multiColorSplashesImageFontMaskIds= new int[] { R.drawable.multi_color_splashes_image_font_mask_a, R.drawable.multi_color_splashes_image_font_mask_b, R.drawable.multi_color_splashes_image_font_mask_c,
		R.drawable.multi_color_splashes_image_font_mask_d, R.drawable.multi_color_splashes_image_font_mask_e, R.drawable.multi_color_splashes_image_font_mask_f, R.drawable.multi_color_splashes_image_font_mask_g, R.drawable.multi_color_splashes_image_font_mask_h,
		R.drawable.multi_color_splashes_image_font_mask_i, R.drawable.multi_color_splashes_image_font_mask_j, R.drawable.multi_color_splashes_image_font_mask_k, R.drawable.multi_color_splashes_image_font_mask_l, R.drawable.multi_color_splashes_image_font_mask_m,
		R.drawable.multi_color_splashes_image_font_mask_n, R.drawable.multi_color_splashes_image_font_mask_o, R.drawable.multi_color_splashes_image_font_mask_p, R.drawable.multi_color_splashes_image_font_mask_q, R.drawable.multi_color_splashes_image_font_mask_r,
		R.drawable.multi_color_splashes_image_font_mask_s, R.drawable.multi_color_splashes_image_font_mask_t, R.drawable.multi_color_splashes_image_font_mask_u, R.drawable.multi_color_splashes_image_font_mask_v, R.drawable.multi_color_splashes_image_font_mask_w,
		R.drawable.multi_color_splashes_image_font_mask_x, R.drawable.multi_color_splashes_image_font_mask_y, R.drawable.multi_color_splashes_image_font_mask_z };

	/**
	 * Images paired with the masks above. The pairing is by position alone and nothing checks it
	 * at run time, so reordering only one of the two arrays would match each letter with another
	 * letter's mask.
	 */
	public static int[] multiColorSplashesImageFontIds= new int[] { R.drawable.multi_color_splashes_image_font_a, R.drawable.multi_color_splashes_image_font_b, R.drawable.multi_color_splashes_image_font_c,
		R.drawable.multi_color_splashes_image_font_d, R.drawable.multi_color_splashes_image_font_e, R.drawable.multi_color_splashes_image_font_f, R.drawable.multi_color_splashes_image_font_g, R.drawable.multi_color_splashes_image_font_h,
		R.drawable.multi_color_splashes_image_font_i, R.drawable.multi_color_splashes_image_font_j, R.drawable.multi_color_splashes_image_font_k, R.drawable.multi_color_splashes_image_font_l, R.drawable.multi_color_splashes_image_font_m,
		R.drawable.multi_color_splashes_image_font_n, R.drawable.multi_color_splashes_image_font_o, R.drawable.multi_color_splashes_image_font_p, R.drawable.multi_color_splashes_image_font_q, R.drawable.multi_color_splashes_image_font_r,
		R.drawable.multi_color_splashes_image_font_s, R.drawable.multi_color_splashes_image_font_t, R.drawable.multi_color_splashes_image_font_u, R.drawable.multi_color_splashes_image_font_v, R.drawable.multi_color_splashes_image_font_w,
		R.drawable.multi_color_splashes_image_font_x, R.drawable.multi_color_splashes_image_font_y, R.drawable.multi_color_splashes_image_font_z };

	/**
	 * Grass letter masks a..z; slot 20 is 'u' (117 - 97), matching grassImageFontIds[20].
	 */
	public static int[] grassImageFontMaskIds= new int[] { R.drawable.grass_image_font_mask_a, R.drawable.grass_image_font_mask_b, R.drawable.grass_image_font_mask_c,
		R.drawable.grass_image_font_mask_d, R.drawable.grass_image_font_mask_e, R.drawable.grass_image_font_mask_f, R.drawable.grass_image_font_mask_g, R.drawable.grass_image_font_mask_h,
		R.drawable.grass_image_font_mask_i, R.drawable.grass_image_font_mask_j, R.drawable.grass_image_font_mask_k, R.drawable.grass_image_font_mask_l, R.drawable.grass_image_font_mask_m,
		R.drawable.grass_image_font_mask_n, R.drawable.grass_image_font_mask_o, R.drawable.grass_image_font_mask_p, R.drawable.grass_image_font_mask_q, R.drawable.grass_image_font_mask_r,
		R.drawable.grass_image_font_mask_s, R.drawable.grass_image_font_mask_t, R.drawable.grass_image_font_mask_u, R.drawable.grass_image_font_mask_v, R.drawable.grass_image_font_mask_w,
		R.drawable.grass_image_font_mask_x, R.drawable.grass_image_font_mask_y, R.drawable.grass_image_font_mask_z };

	/**
	 * Grass letter images, 26 entries aligned with grassImageFontMaskIds.
	 */
	public static int[] grassImageFontIds= new int[] { R.drawable.grass_image_font_a, R.drawable.grass_image_font_b, R.drawable.grass_image_font_c,
		R.drawable.grass_image_font_d, R.drawable.grass_image_font_e, R.drawable.grass_image_font_f, R.drawable.grass_image_font_g, R.drawable.grass_image_font_h,
		R.drawable.grass_image_font_i, R.drawable.grass_image_font_j, R.drawable.grass_image_font_k, R.drawable.grass_image_font_l, R.drawable.grass_image_font_m,
		R.drawable.grass_image_font_n, R.drawable.grass_image_font_o, R.drawable.grass_image_font_p, R.drawable.grass_image_font_q, R.drawable.grass_image_font_r,
		R.drawable.grass_image_font_s, R.drawable.grass_image_font_t, R.drawable.grass_image_font_u, R.drawable.grass_image_font_v, R.drawable.grass_image_font_w,
		R.drawable.grass_image_font_x, R.drawable.grass_image_font_y, R.drawable.grass_image_font_z };

	/**
	 * Balloon letter masks a..z, paired with balloonImageFontIds; 'l' is at 108 - 97 = 11 in both.
	 */
	public static int[] balloonImageFontMaskIds= new int[] { R.drawable.balloon_image_font_mask_a, R.drawable.balloon_image_font_mask_b, R.drawable.balloon_image_font_mask_c,
        R.drawable.balloon_image_font_mask_d, R.drawable.balloon_image_font_mask_e, R.drawable.balloon_image_font_mask_f, R.drawable.balloon_image_font_mask_g, R.drawable.balloon_image_font_mask_h,
        R.drawable.balloon_image_font_mask_i, R.drawable.balloon_image_font_mask_j, R.drawable.balloon_image_font_mask_k, R.drawable.balloon_image_font_mask_l, R.drawable.balloon_image_font_mask_m,
        R.drawable.balloon_image_font_mask_n, R.drawable.balloon_image_font_mask_o, R.drawable.balloon_image_font_mask_p, R.drawable.balloon_image_font_mask_q, R.drawable.balloon_image_font_mask_r,
        R.drawable.balloon_image_font_mask_s, R.drawable.balloon_image_font_mask_t, R.drawable.balloon_image_font_mask_u, R.drawable.balloon_image_font_mask_v, R.drawable.balloon_image_font_mask_w,
        R.drawable.balloon_image_font_mask_x, R.drawable.balloon_image_font_mask_y, R.drawable.balloon_image_font_mask_z };

	/**
	 * Balloon letter images in the same a..z order as their masks.
	 */
	public static int[] balloonImageFontIds= new int[] { R.drawable.balloon_image_font_a, R.drawable.balloon_image_font_b, R.drawable.balloon_image_font_c,
        R.drawable.balloon_image_font_d, R.drawable.balloon_image_font_e, R.drawable.balloon_image_font_f, R.drawable.balloon_image_font_g, R.drawable.balloon_image_font_h,
        R.drawable.balloon_image_font_i, R.drawable.balloon_image_font_j, R.drawable.balloon_image_font_k, R.drawable.balloon_image_font_l, R.drawable.balloon_image_font_m,
        R.drawable.balloon_image_font_n, R.drawable.balloon_image_font_o, R.drawable.balloon_image_font_p, R.drawable.balloon_image_font_q, R.drawable.balloon_image_font_r,
        R.drawable.balloon_image_font_s, R.drawable.balloon_image_font_t, R.drawable.balloon_image_font_u, R.drawable.balloon_image_font_v, R.drawable.balloon_image_font_w,
        R.drawable.balloon_image_font_x, R.drawable.balloon_image_font_y, R.drawable.balloon_image_font_z };

	/**
	 * Stars letter masks a..z; 'x' sits at 120 - 97 = 23, matching starsImageFontIds[23].
	 */
	public static int[] starsImageFontMaskIds= new int[] { R.drawable.stars_image_font_mask_a, R.drawable.stars_image_font_mask_b, R.drawable.stars_image_font_mask_c,
        R.drawable.stars_image_font_mask_d, R.drawable.stars_image_font_mask_e, R.drawable.stars_image_font_mask_f, R.drawable.stars_image_font_mask_g, R.drawable.stars_image_font_mask_h,
        R.drawable.stars_image_font_mask_i, R.drawable.stars_image_font_mask_j, R.drawable.stars_image_font_mask_k, R.drawable.stars_image_font_mask_l, R.drawable.stars_image_font_mask_m,
        R.drawable.stars_image_font_mask_n, R.drawable.stars_image_font_mask_o, R.drawable.stars_image_font_mask_p, R.drawable.stars_image_font_mask_q, R.drawable.stars_image_font_mask_r,
        R.drawable.stars_image_font_mask_s, R.drawable.stars_image_font_mask_t, R.drawable.stars_image_font_mask_u, R.drawable.stars_image_font_mask_v, R.drawable.stars_image_font_mask_w,
        R.drawable.stars_image_font_mask_x, R.drawable.stars_image_font_mask_y, R.drawable.stars_image_font_mask_z };

	/**
	 * Stars letter images, aligned with starsImageFontMaskIds.
	 */
	public static int[] starsImageFontIds= new int[] { R.drawable.stars_image_font_a, R.drawable.stars_image_font_b, R.drawable.stars_image_font_c,
        R.drawable.stars_image_font_d, R.drawable.stars_image_font_e, R.drawable.stars_image_font_f, R.drawable.stars_image_font_g, R.drawable.stars_image_font_h,
        R.drawable.stars_image_font_i, R.drawable.stars_image_font_j, R.drawable.stars_image_font_k, R.drawable.stars_image_font_l, R.drawable.stars_image_font_m,
        R.drawable.stars_image_font_n, R.drawable.stars_image_font_o, R.drawable.stars_image_font_p, R.drawable.stars_image_font_q, R.drawable.stars_image_font_r,
        R.drawable.stars_image_font_s, R.drawable.stars_image_font_t, R.drawable.stars_image_font_u, R.drawable.stars_image_font_v, R.drawable.stars_image_font_w,
        R.drawable.stars_image_font_x, R.drawable.stars_image_font_y, R.drawable.stars_image_font_z };

	/**
	 * Sharp edges letter masks a..z; 'c' is at 99 - 97 = 2, the same slot as in
	 * sharpEdgesImageFontIds.
	 */
	public static int[] sharpEdgesImageFontMaskIds= new int[] { R.drawable.sharp_edges_image_font_mask_a, R.drawable.sharp_edges_image_font_mask_b, R.drawable.sharp_edges_image_font_mask_c,
        R.drawable.sharp_edges_image_font_mask_d, R.drawable.sharp_edges_image_font_mask_e, R.drawable.sharp_edges_image_font_mask_f, R.drawable.sharp_edges_image_font_mask_g, R.drawable.sharp_edges_image_font_mask_h,
        R.drawable.sharp_edges_image_font_mask_i, R.drawable.sharp_edges_image_font_mask_j, R.drawable.sharp_edges_image_font_mask_k, R.drawable.sharp_edges_image_font_mask_l, R.drawable.sharp_edges_image_font_mask_m,
        R.drawable.sharp_edges_image_font_mask_n, R.drawable.sharp_edges_image_font_mask_o, R.drawable.sharp_edges_image_font_mask_p, R.drawable.sharp_edges_image_font_mask_q, R.drawable.sharp_edges_image_font_mask_r,
        R.drawable.sharp_edges_image_font_mask_s, R.drawable.sharp_edges_image_font_mask_t, R.drawable.sharp_edges_image_font_mask_u, R.drawable.sharp_edges_image_font_mask_v, R.drawable.sharp_edges_image_font_mask_w,
        R.drawable.sharp_edges_image_font_mask_x, R.drawable.sharp_edges_image_font_mask_y, R.drawable.sharp_edges_image_font_mask_z };

	/**
	 * Sharp edges letter images, 26 entries in mask order.
	 */
	public static int[] sharpEdgesImageFontIds= new int[] { R.drawable.sharp_edges_image_font_a, R.drawable.sharp_edges_image_font_b, R.drawable.sharp_edges_image_font_c,
        R.drawable.sharp_edges_image_font_d, R.drawable.sharp_edges_image_font_e, R.drawable.sharp_edges_image_font_f, R.drawable.sharp_edges_image_font_g, R.drawable.sharp_edges_image_font_h,
        R.drawable.sharp_edges_image_font_i, R.drawable.sharp_edges_image_font_j, R.drawable.sharp_edges_image_font_k, R.drawable.sharp_edges_image_font_l, R.drawable.sharp_edges_image_font_m,
        R.drawable.sharp_edges_image_font_n, R.drawable.sharp_edges_image_font_o, R.drawable.sharp_edges_image_font_p, R.drawable.sharp_edges_image_font_q, R.drawable.sharp_edges_image_font_r,
        R.drawable.sharp_edges_image_font_s, R.drawable.sharp_edges_image_font_t, R.drawable.sharp_edges_image_font_u, R.drawable.sharp_edges_image_font_v, R.drawable.sharp_edges_image_font_w,
        R.drawable.sharp_edges_image_font_x, R.drawable.sharp_edges_image_font_y, R.drawable.sharp_edges_image_font_z };

	/**
	 * Blue border bold letter masks; 'v' is at 118 - 97 = 21 in both this table and
	 * blueBorderBoldImageFontIds.
	 */
	public static int[] blueBorderBoldImageFontMaskIds= new int[] { R.drawable.blue_border_bold_image_font_mask_a, R.drawable.blue_border_bold_image_font_mask_b, R.drawable.blue_border_bold_image_font_mask_c,
        R.drawable.blue_border_bold_image_font_mask_d, R.drawable.blue_border_bold_image_font_mask_e, R.drawable.blue_border_bold_image_font_mask_f, R.drawable.blue_border_bold_image_font_mask_g, R.drawable.blue_border_bold_image_font_mask_h,
        R.drawable.blue_border_bold_image_font_mask_i, R.drawable.blue_border_bold_image_font_mask_j, R.drawable.blue_border_bold_image_font_mask_k, R.drawable.blue_border_bold_image_font_mask_l, R.drawable.blue_border_bold_image_font_mask_m,
        R.drawable.blue_border_bold_image_font_mask_n, R.drawable.blue_border_bold_image_font_mask_o, R.drawable.blue_border_bold_image_font_mask_p, R.drawable.blue_border_bold_image_font_mask_q, R.drawable.blue_border_bold_image_font_mask_r,
        R.drawable.blue_border_bold_image_font_mask_s, R.drawable.blue_border_bold_image_font_mask_t, R.drawable.blue_border_bold_image_font_mask_u, R.drawable.blue_border_bold_image_font_mask_v, R.drawable.blue_border_bold_image_font_mask_w,
        R.drawable.blue_border_bold_image_font_mask_x, R.drawable.blue_border_bold_image_font_mask_y, R.drawable.blue_border_bold_image_font_mask_z };

	/**
	 * Blue border bold letter images, aligned with their masks.
	 */
	public static int[] blueBorderBoldImageFontIds= new int[] { R.drawable.blue_border_bold_image_font_a, R.drawable.blue_border_bold_image_font_b, R.drawable.blue_border_bold_image_font_c,
        R.drawable.blue_border_bold_image_font_d, R.drawable.blue_border_bold_image_font_e, R.drawable.blue_border_bold_image_font_f, R.drawable.blue_border_bold_image_font_g, R.drawable.blue_border_bold_image_font_h,
        R.drawable.blue_border_bold_image_font_i, R.drawable.blue_border_bold_image_font_j, R.drawable.blue_border_bold_image_font_k, R.drawable.blue_border_bold_image_font_l, R.drawable.blue_border_bold_image_font_m,
        R.drawable.blue_border_bold_image_font_n, R.drawable.blue_border_bold_image_font_o, R.drawable.blue_border_bold_image_font_p, R.drawable.blue_border_bold_image_font_q, R.drawable.blue_border_bold_image_font_r,
        R.drawable.blue_border_bold_image_font_s, R.drawable.blue_border_bold_image_font_t, R.drawable.blue_border_bold_image_font_u, R.drawable.blue_border_bold_image_font_v, R.drawable.blue_border_bold_image_font_w,
        R.drawable.blue_border_bold_image_font_x, R.drawable.blue_border_bold_image_font_y, R.drawable.blue_border_bold_image_font_z };

	/**
	 * Last of the eight mask and image pairs; 'i' at 105 - 97 = 8 selects the same letter here and
	 * in roundedCornerShadowImageFontIds.
	 */
	public static int[] roundedCornerShadowImageFontMaskIds= new int[] { R.drawable.rounded_corner_shadow_image_font_mask_a, R.drawable.rounded_corner_shadow_image_font_mask_b, R.drawable.rounded_corner_shadow_image_font_mask_c,
        R.drawable.rounded_corner_shadow_image_font_mask_d, R.drawable.rounded_corner_shadow_image_font_mask_e, R.drawable.rounded_corner_shadow_image_font_mask_f, R.drawable.rounded_corner_shadow_image_font_mask_g, R.drawable.rounded_corner_shadow_image_font_mask_h,
        R.drawable.rounded_corner_shadow_image_font_mask_i, R.drawable.rounded_corner_shadow_image_font_mask_j, R.drawable.rounded_corner_shadow_image_font_mask_k, R.drawable.rounded_corner_shadow_image_font_mask_l, R.drawable.rounded_corner_shadow_image_font_mask_m,
        R.drawable.rounded_corner_shadow_image_font_mask_n, R.drawable.rounded_corner_shadow_image_font_mask_o, R.drawable.rounded_corner_shadow_image_font_mask_p, R.drawable.rounded_corner_shadow_image_font_mask_q, R.drawable.rounded_corner_shadow_image_font_mask_r,
        R.drawable.rounded_corner_shadow_image_font_mask_s, R.drawable.rounded_corner_shadow_image_font_mask_t, R.drawable.rounded_corner_shadow_image_font_mask_u, R.drawable.rounded_corner_shadow_image_font_mask_v, R.drawable.rounded_corner_shadow_image_font_mask_w,
        R.drawable.rounded_corner_shadow_image_font_mask_x, R.drawable.rounded_corner_shadow_image_font_mask_y, R.drawable.rounded_corner_shadow_image_font_mask_z };

	/**
	 * Rounded corner shadow letter images, matched to their masks by position.
	 */
	public static int[] roundedCornerShadowImageFontIds= new int[] { R.drawable.rounded_corner_shadow_image_font_a, R.drawable.rounded_corner_shadow_image_font_b, R.drawable.rounded_corner_shadow_image_font_c,
        R.drawable.rounded_corner_shadow_image_font_d, R.drawable.rounded_corner_shadow_image_font_e, R.drawable.rounded_corner_shadow_image_font_f, R.drawable.rounded_corner_shadow_image_font_g, R.drawable.rounded_corner_shadow_image_font_h,
        R.drawable.rounded_corner_shadow_image_font_i, R.drawable.rounded_corner_shadow_image_font_j, R.drawable.rounded_corner_shadow_image_font_k, R.drawable.rounded_corner_shadow_image_font_l, R.drawable.rounded_corner_shadow_image_font_m,
        R.drawable.rounded_corner_shadow_image_font_n, R.drawable.rounded_corner_shadow_image_font_o, R.drawable.rounded_corner_shadow_image_font_p, R.drawable.rounded_corner_shadow_image_font_q, R.drawable.rounded_corner_shadow_image_font_r,
        R.drawable.rounded_corner_shadow_image_font_s, R.drawable.rounded_corner_shadow_image_font_t, R.drawable.rounded_corner_shadow_image_font_u, R.drawable.rounded_corner_shadow_image_font_v, R.drawable.rounded_corner_shadow_image_font_w,
        R.drawable.rounded_corner_shadow_image_font_x, R.drawable.rounded_corner_shadow_image_font_y, R.drawable.rounded_corner_shadow_image_font_z };



	/**
	 * Private, so outside this class these ids are reachable only through getStickerIds with
	 * category 0. It holds twelve entries; the trailing comma after the aeroplane id adds no
	 * thirteenth.
	 */
	private static int[] animalStickerIds = { R.drawable.elephant_sticker, R.drawable.lion_sticker, R.drawable.snake_sticker,
		R.drawable.crocodile_sticker, R.drawable.dinosaur_sticker, R.drawable.dog_sticker, R.drawable.cobra_sticker,
		R.drawable.leopard_sticker, R.drawable.crack_with_honey_bee_sticker, R.drawable.monster_leopard_sticker, R.drawable.rain_deer_sticker,
		R.drawable.aeroplane_sticker, };

	/**
	 * Category 1: twelve birthday stickers.
	 */
	private static int[] birthdayStickerIds = { R.drawable.birthday_balloon_sticker, R.drawable.birthday_cake_with_candles_sticker,
		R.drawable.birthday_cap_sticker, R.drawable.birthday_clock_sticker, R.drawable.birthday_gift_sticker,R.drawable.party_glasses_sticker,
		R.drawable.birthday_party_text_sticker,R.drawable.red_cocktail_glass_sticker, R.drawable.cake_with_candle_sticker,R.drawable.green_soother_sticker,
		R.drawable.happy_birthday_streamer_sticker, R.drawable.birthday_gift_text_sticker };

	/**
	 * Category 2: twelve people stickers.
	 */
	private static int[] peopleStickerIds = { R.drawable.businessman_rising_hand_sticker, R.drawable.cartoon_dude_sticker, R.drawable.cartoon_ma_sticker,
		R.drawable.eyes_and_lips_sticker,R.drawable.green_frock_babywith_smile_sticker,R.drawable.man_with_cheers_sticker,
		R.drawable.new_born_baby_with_pap_in_mouth_sticker, R.drawable.old_man_with_spectacles_sticker, R.drawable.pink_frock_baby_with_smile_sticker,
		R.drawable.red_frock_baby_with_smile_sticker, R.drawable.shopping_women_sticker, R.drawable.women_dancing_sticker };
    
	/**
	 * Category 3. Like each sticker array it holds twelve ids, so the ten categories give 120
	 * sticker ids in all.
	 */
	private static int[] loveCoupleStickerIds = { R.drawable.attached_love_couple_sticker, R.drawable.crazy_lovers_sticker, R.drawable.cute_couple_sticker,
		R.drawable.cute_lovers_sticker,R.drawable.dancing_couple_with_love_sticker,R.drawable.flying_couple_sticker,
		R.drawable.kissing_lovers_sticker, R.drawable.love_birds_sticker, R.drawable.lovers_with_love_balloons_in_hands_sticker,
		R.drawable.proposing_love_sticker, R.drawable.romantic_lovers_stickers, R.drawable.true_lovers_sticker };

	/**
	 * Category 4: twelve feather stickers.
	 */
	private static int[] featherStickerIds = { R.drawable.black_color_leaf_shaped_feather_sticker, R.drawable.crow_feather_sticker, R.drawable.gold_color_leaf_shaped_feather_sticker,
		R.drawable.green_and_black_color_feather_sticker,R.drawable.green_and_purple_color_feather_sticker,R.drawable.lemon_green_and_blue_color_feather_sticker,
		R.drawable.green_and_yellow_color_leaf_shaped_feather_sticker, R.drawable.hen_feather_sticker, R.drawable.multi_color_feather_sticker,
		R.drawable.peacock_feather_sticker, R.drawable.turkey_feather_sticker, R.drawable.white_feather_quill_sticker };
	
	/**
	 * Category 5: twelve flower stickers, a set separate from the flower letter tables and flower
	 * backgrounds elsewhere in this class.
	 */
	private static int[] flowerStickerIds = { R.drawable.artificial_red_rose_sticker, R.drawable.flower_bouquet_sticker, R.drawable.madonna_lily_flower_sticker,
		R.drawable.one_yellow_rose_sticker,R.drawable.oriental_hybrids_flower_sticker,R.drawable.red_rose_sticker,
		R.drawable.single_red_rose_sticker, R.drawable.sun_flower_sticker, R.drawable.three_red_roses_with_leaf_sticker,
		R.drawable.tulips_sticker, R.drawable.two_red_bud_rose_sticker, R.drawable.two_yellow_rose_sticker };
	
	/**
	 * Category 6: twelve line stickers.
	 */
	private static int[] lineStickerIds = { R.drawable.arrow_line_sticker, R.drawable.bumpy_chained_line_sticker, R.drawable.chained_loopy_line_sticker,
		R.drawable.cross_painting_line_sticker,R.drawable.curved_thick_line_sticker,R.drawable.dashed_line_sticker,
		R.drawable.designing_line_sticker, R.drawable.paint_splash_line_sticker, R.drawable.painting_line_with_shadow_sticker,
		R.drawable.scribbly_line_sticker, R.drawable.shadow_line_sticker, R.drawable.waved_painting_line_sticker };

	/**
	 * Category 7: twelve entries, separate from the love couple set in category 3.
	 */
	private static int[] loveStickerIds = { R.drawable.birds_with_love_sticker, R.drawable.candle_with_love_shape_sticker,
		R.drawable.coffee_with_love_symbol_sticker,R.drawable.teddy_bear_with_love_shape_sticker,R.drawable.love_shape_with_text_sticker,R.drawable.man_with_rose_sticker,
		R.drawable.message_with_love_symbols_sticker, R.drawable.parrots_with_love_sticker, R.drawable.pigeons_with_love_sticker,
		R.drawable.red_green_love_shapes_sticker, R.drawable.red_lips_sticker, R.drawable.red_love_symbol_sticker };

	/**
	 * Category 8: twelve ghost stickers.
	 */
	private static int[] ghostStickerIds = { R.drawable.blue_ghost_sticker, R.drawable.green_colour_ghost_with_dots_sticker, R.drawable.green_octopus_ghost_with_horns_sticker,
		R.drawable.maroon_colour_ghost_with_glasses_sticker,R.drawable.pink_ghost_with_five_eyes_sticker,R.drawable.pink_ghost_with_four_eyes_sticker,
		R.drawable.pink_pumpkin_ghost_sticker, R.drawable.red_flap_jack_devil_fish_ghost_sticker, R.drawable.red_ghost_sticker,
		R.drawable.shark_fish_ghost_sticker, R.drawable.yellow_flap_jack_devil_fish_ghost_sticker, R.drawable.yellow_octopus_ghost_sticker };

	/**
	 * Category 9, the highest number getStickerIds maps. Its trailing comma adds no element, so
	 * its length is twelve like the rest.
	 */
	private static int[] emojiStickerIds = { R.drawable.blow_a_kiss_with_red_love_symbol_sticker, R.drawable.cheerful_sticker, R.drawable.confounded_face_sticker,
		R.drawable.happy_sticker,R.drawable.heart_broken_shaped_eyes_sticker,R.drawable.heavy_frustration_sticker,
		R.drawable.hungry_sticker, R.drawable.no_words_sticker, R.drawable.smiley_with_heart_shaped_eyes_sticker,
		R.drawable.tightly_closed_eyes_with_fear_sticker, R.drawable.too_angry_face_sticker, R.drawable.winking_face_sticker, };

	// Sticker drawables of the given category; an unknown category gives an empty array.
	public static int[] getStickerIds(int category){
		// A new zero-length array, so a category outside 0..9, such as -1 or 10, returns an empty
		// result rather than null, and a loop over it runs zero times. A fresh instance is
		// allocated on every call, even when a case then replaces it.
		int stickerIds[] = new int[0];

		// Each case assigns a reference to a shared private array, not a copy. Writing into the
		// returned array therefore changes what every later call for that category returns. Trace:
		// getStickerIds(3) skips cases 0..2 and returns loveCoupleStickerIds itself.
		switch(category){

		// Case labels are the category numbers 0 to 9, each naming one private array; the order of
		// the cases in the source does not affect which one matches.
		case 0:
			stickerIds = animalStickerIds;
			// Without this break, control would fall through into case 1, and category 0 would
			// come back as the birthday array. Each later case relies on its break in the same
			// way.
			break;

		case 1:
			stickerIds = birthdayStickerIds;
			break;

		case 2:
			stickerIds = peopleStickerIds;
			break;
			
		case 3:
			stickerIds = loveCoupleStickerIds;
			break;
			
		case 4:
			stickerIds = featherStickerIds;
			break;
			
		case 5:
			stickerIds = flowerStickerIds;
			break;
			
		case 6:
			stickerIds = lineStickerIds;
			break;
			
		case 7:
			stickerIds = loveStickerIds;
			break;
			
		case 8:
			stickerIds = ghostStickerIds;
			break;

            
        // Category 9 is the last mapped value; a switch on 10 finds no case and goes to default.
        case 9:
            stickerIds = emojiStickerIds;
            break;
		// Leaves the empty array assigned before the switch in place, so the result has length 0.
		default:
			break;

		}
		// The single exit point; the result is never null, only one of the ten sticker arrays or
		// the empty array.
		return stickerIds;
	}



	/**
	 * Twenty frame masks. Index i here, in frameIds and in frameCropIconIds names the same frame;
	 * for example, index 10 is the love shape in all three. The three arrays have to be edited
	 * together.
	 */
	public static int[] frameMaskIds = new int[] {R.drawable.flower_with_circle_frame_mask,R.drawable.purple_yellow_lines_with_circle_frame_mask,
		R.drawable.blue_color_square_ribbon_frame_mask,R.drawable.blue_orange_square_paint_frame_mask,R.drawable.blue_ten_circle_frame_mask,R.drawable.circle_paint_frame_mask,
		R.drawable.colored_circles_with_square_frame_mask,R.drawable.eight_edges_star_frame_mask, R.drawable.five_edges_star_frame_mask,
		R.drawable.gradient_color_square_frame_mask,R.drawable.love_shape_frame_mask,R.drawable.multi_color_eight_corner_frame_mask,R.drawable.multi_color_frame_mask,R.drawable.multi_color_frame_with_reactangle_shape_mask,
		R.drawable.multi_color_paint_lines_frame_mask,R.drawable.multi_color_shapes_with_square_frame_mask,R.drawable.pink_pattern_square_frame_mask,R.drawable.red_black_paint_square_frame_mask
		,R.drawable.triangle_shape_frame_mask,R.drawable.yellow_blue_shade_circle_frame_mask};

	/**
	 * Frame images, twenty entries in mask order; index 19 is the yellow blue shade circle frame
	 * in all three frame tables.
	 */
	public static int[] frameIds = new int[] {R.drawable.flower_with_circle_frame,R.drawable.purple_yellow_lines_with_circle_frame,
		R.drawable.blue_color_square_ribbon_frame,R.drawable.blue_orange_square_paint_frame,R.drawable.blue_ten_circle_frame,R.drawable.circle_paint_frame,
		R.drawable.colored_circles_with_square_frame,R.drawable.eight_edges_star_frame, R.drawable.five_edges_star_frame,
		R.drawable.gradient_color_square_frame,R.drawable.love_shape_frame,R.drawable.multi_color_eight_corner_frame,R.drawable.multi_color_frame,R.drawable.multi_color_frame_with_reactangle_shape,
		R.drawable.multi_color_paint_lines_frame,R.drawable.multi_color_shapes_with_square_frame,R.drawable.pink_pattern_square_frame,R.drawable.red_black_paint_square_frame,R.drawable.triangle_shape_frame,R.drawable.yellow_blue_shade_circle_frame};


	/**
	 * Brackets after the name declare the same int[] type as brackets after int. Twenty crop icons
	 * in frame order. Some resource names word the frame differently from frameIds (index 3 here
	 * is blue_orange_paint_square), but position is what lines them up.
	 */
	public static int frameCropIconIds[] = new int[]{R.drawable.flower_with_circle_frame_crop_icon,R.drawable.purple_yellow_lines_with_circle_frame_crop_icon,
		R.drawable.blue_color_square_ribbon_frame_crop_icon,R.drawable.blue_orange_paint_square_frame_crop_icon,R.drawable.blue_ten_circle_frame_crop_icon,R.drawable.circle_paint_frame_crop_icon,
		R.drawable.colored_circles_with_square_frame_crop_icon,R.drawable.eight_edges_star_frame_crop_icon, R.drawable.five_edges_star_frame_crop_icon,
		R.drawable.gradient_color_square_frame_crop_icon,R.drawable.love_shape_frame_crop_icon,R.drawable.multi_color_eight_corner_frame_crop_icon,R.drawable.multi_color_frame_crop_icon,R.drawable.multi_color_frame_with_reactangle_crop_icon,
		R.drawable.multi_color_paint_lines_frame_crop_icon,R.drawable.multi_color_shapes_with_square_frame_crop_icon,R.drawable.pink_pattern_square_frame_crop_icon,R.drawable.red_black_paint_square_frame_crop_icon,
		R.drawable.triangle_shape_frame_crop_icon,R.drawable.yellow_blue_shade_circle_frame_crop_icon};
    
    /**
     * Declared as Integer[] unlike the int[] tables above, so each id is boxed. Arrays.asList on
     * it gives a List<Integer> of ten ids, whereas on an int[] it would give a one-element list
     * holding the array. It has ten entries while nameConceptBackgroundLabels holds thirty, so an
     * index valid for both lies in 0..9.
     */
    public static Integer[] nameConceptBackgroundIds = new Integer[]{
        
        R.drawable.hanging_name_board_concept_background,R.drawable.name_plate_tulips_concept_background,R.drawable.gift_box_with_name_card_concept_background,
        R.drawable.key_with_rounded_name_plate_concept_background,R.drawable.name_plate_key_chain_concept_background,R.drawable.metal_name_plate_concept_background,
        R.drawable.pen_feather_concept_background,R.drawable.purse_concept_background,R.drawable.work_table_with_name_card_concept_background,
        R.drawable.note_book_with_flower_concept_background
        
    };
    
    /**
     * Ten flower backgrounds, boxed like the other background tables; entry 3 is the yellow roses
     * background, matching flowerBackgroundLabels[3].
     */
    public static Integer[] flowerBackgroundIds = new Integer[]{
        
        R.drawable.pink_flower_with_leafs_flower_background,R.drawable.multi_color_flower_background,R.drawable.white_red_rose_flower_background,
        R.drawable.yellow_roses_flower_background,R.drawable.pink_flower_background,R.drawable.pink_flower_leaf_blur_flower_background,
        R.drawable.purple_color_glowing_flower_background,R.drawable.violet_color_glowing_flower_background,R.drawable.painting_flower_background,
        R.drawable.white_pink_tulips_flower_background
        
    };
    
    /**
     * Ten love backgrounds; position i matches loveBackgroundLabels[i] for i up to 9, for example
     * index 5, which is swans in both.
     */
    public static Integer[] loveBackgroundIds = new Integer[]{
        
        R.drawable.flower_with_love_band_love_background,R.drawable.candles_in_love_shape_love_background,R.drawable.love_birds_love_background,
        R.drawable.love_shape_on_sand_love_background,R.drawable.icecream_with_love_shaped_biscuits_love_background,R.drawable.swans_love_background,
        R.drawable.red_love_symbol_love_background,R.drawable.love_text_on_wood_love_background,R.drawable.flowers_in_love_shape_love_background,
        R.drawable.love_symbol_art_with_flowers_love_background
        
    };

    /**
     * Ten water paint backgrounds. Not every resource name contains water (index 3 is
     * light_blue_red_yellow_paint_background), yet position 3 still matches the label light blue
     * red yellow paint background.
     */
    public static Integer[] waterPaintBackgroundIds = new Integer[]{
        
        R.drawable.multi_color_water_paint_background,R.drawable.multi_color_shades_water_paint_background,R.drawable.blue_pink_water_paint_background,
        R.drawable.light_blue_red_yellow_paint_background,R.drawable.light_green_and_blue_paint_background,R.drawable.yellow_violet_water_paint_background,
        R.drawable.violet_pink_paint_background,R.drawable.red_green_blue_water_paint_background,R.drawable.mixed_violet_orange_paint_background,
        R.drawable.orange_light_blue_paint_background
        
    };
    
    /**
     * Ten pattern backgrounds, ending with the yellow circle pattern at index 9, the last position
     * shared with patternBackgroundLabels.
     */
    public static Integer[] patternBackgroundIds = new Integer[]{
        
        R.drawable.cyan_colored_dots_pattern_background,R.drawable.circle_lines_pattern_background,R.drawable.different_shaped_lines_pattern_background,
        R.drawable.dotted_half_circle_pattern_background,R.drawable.flowers_with_dots_pattern_background,R.drawable.green_color_design_pattern_background,
        R.drawable.half_flower_pattern_background,R.drawable.multi_color_wave_form_pattern_background,R.drawable.spiral_images_pattern_background,
        R.drawable.yellow_circle_pattern_background
        
    };

	/**
	 * Twenty-one icons, one more than borderIds. Entry 0 is no_border_img and has no border image,
	 * and icon i for i from 1 to 20 names the same design as borderIds[i - 1]. For example, icon
	 * 1, the rangoli design, pairs with borderIds[0], and icon 20, the purple design, pairs with
	 * borderIds[19]. An icon position therefore maps to a border by subtracting one, and icon 0
	 * maps to none.
	 */
	public static int[] borderIconIds = new int[] {R.drawable.no_border_img,R.drawable.rangoli_design_border_icon,R.drawable.blue_yellow_arrow_border_icon,
	R.drawable.multi_color_hands_border_icon,R.drawable.multi_color_dna_symbol_border_icon,R.drawable.love_symbols_border_icon,
	R.drawable.rainbow_colors_border_icon,R.drawable.gradient_purple_arch_border_icon,R.drawable.green_color_arch_design_border_icon,
	R.drawable.colored_circle_arch_border_icon,R.drawable.colored_circles_border_icon,R.drawable.black_colored_design_border_icon,
	R.drawable.black_paint_border_icon,R.drawable.design_with_gold_color_border_icon,R.drawable.drops_border_icon,
	R.drawable.pink_color_arch_design_border_icon,R.drawable.flower_with_leafs_border_icon,R.drawable.red_rose_with_lines_border_icon,
	R.drawable.pink_yellow_lines_border_icon,R.drawable.yellow_pink_border_icon,R.drawable.purple_design_border_icon};


	/**
	 * Twenty border images with no no-border entry; index 0 here is the rangoli design, the second
	 * icon in borderIconIds.
	 */
	public static int[] borderIds = new int[] {R.drawable.rangoli_design_border,R.drawable.blue_yellow_arrow_border,
	R.drawable.multi_color_hands_border,R.drawable.multi_color_dna_symbol_border,R.drawable.love_symbols_border,
	R.drawable.rainbow_colors_border,R.drawable.gradient_purple_arch_border,R.drawable.green_color_arch_design_border,
	R.drawable.colored_circle_arch_border,R.drawable.colored_circles_border,R.drawable.black_colored_design_border,
	R.drawable.black_paint_border,R.drawable.design_with_gold_color_border,R.drawable.drops_border,
	R.drawable.pink_color_arch_design_border,R.drawable.flower_with_leafs_border,R.drawable.red_rose_with_lines_border,
	R.drawable.pink_yellow_lines_border,R.drawable.yellow_pink_border,R.drawable.purple_design_border};
    
    /**
     * Thirty labels. The first ten follow the order of nameConceptBackgroundIds (0 is hanging name
     * board, 9 is note book with flower), while entries 10 to 29 have no matching id in that
     * ten-entry array.
     */
    public static String[] nameConceptBackgroundLabels = new String[]{
        
        "hanging name board background","name plate tulips background ","gift box with name card background","key with rounded name plate background",
        "name plate key chain background","metal name plate background","pen feather background","purse background",
        "work table with name card background","note book with flower background","multi color wood with sticky paper background",
        "board with chalk background","slates on floor background","map with book and pencil background",
        "black board with stationary background","book and paper with spectacles background","keyboard with book background",
        "white paper on paint background","marker board with stationary background","wood board background",
        "kitchen items background","iron name board background","paper on wood background",
        "single wood shelf background","name board on red designed background","pinned paper background",
        "hanging paper background","riped paper background","garden designed board background",
        "paper with paints background"
        
    };
    
    /**
     * Thirty flower labels; index 9, white pink tulips, is the last with a matching entry in
     * flowerBackgroundIds.
     */
    public static String[] flowerBackgroundLabels = new String[]{
        
        "pink flower with leafs background","multi color flower background","white red rose flower background","yellow roses flower background",
        "pink flower background","pink flower leaf blur flower background","purple color glowing flower background",
        "violet color glowing flower background","painting flower background","white pink tulips flower background",
        "violet color flowers with blur flower background","flowers with sky blue color flower background","pink color flower with blur background",
        "tulips with pink blur background","gerbera daisy flower background","saffron flower with blue background",
        "saffron with green color background","pink roses with sprinkles blue background","violet color flower with blue background",
        "pink roses in cup with pink background","blue creeper plants with white background","tulips with green sceneary background ",
        "blue creepers with blue background","pink roses with pink background","multi color flower blur background",
        "multi flowers with sun rays background","pink flower with bud background","butterfly on pink roses background",
        "buds with sprinkle blue background","cosmos flowers background"
        
    };
    
    /**
     * Thirty love labels, the first ten aligned with loveBackgroundIds; for example, index 9, love
     * symbol art with flowers, matches love_symbol_art_with_flowers_love_background.
     */
    public static String[] loveBackgroundLabels = new String[]{
        
        "flower with love band background","candles in love shape background","love birds love background","love shape on sand love background",
        "icecream with love shaped biscuits love background","swans love background","red love symbol background",
        "love text on wood love background","flowers in love shape love background","love symbol art with flowers love background",
        "wood made love symbol love background","thread with love symbol love background","thread in love shape love background",
        "tea cups in hands love background","tied love shape with i love you text love background","clipped love symbol love background",
        "red rose with sparkle love symbol background","thread in love shape with flowers love background","i love you quote with flower love background",
        "love shape key chain love background","teddy bear with flowers love background","love symbol with flower petals love background",
        "chamomile flowers with candles","silver color love symbol with key background","roses with pearls love background",
        "love symbols on paper love background","love symbol on paper in packet love background","note with pencil love background",
        "rose petals love background","roses with card love background"
        
    };
    
    /**
     * Thirty water paint labels; indices 0 to 9 line up with waterPaintBackgroundIds, index 9
     * being orange light blue paint.
     */
    public static String[] waterPaintBackgroundLabels = new String[]{
        
        "multi color water paint background","multi color shades water paint background","blue pink water paint background",
        "light blue red yellow paint background","light green and blue paint background","yellow violet water paint background",
        "violet pink paint background","red green blue water paint background","mixed violet orange paint background",
        "orange light blue paint background","multi colors water paint background","multi colors background","sky blue purple water paint background",
        "rainbow colors background","blue and purple color splash background","pink and blue water splash paint background",
        "blue pink love shape art background","light blue and light pink water paint splash background","orange color water paint background",
        "blue shades water paint background","yellow pink blue colors cloud painting background","blue shades painting background",
        "multi color oil painting background","multi color graphic design painting background","orange blue brush painting background",
        "violet and red color shade painting background","blue red painting drops background","blue purple water painting background",
        "green blue pink drop painting background","blue red green splash painting background"
        
    };
    
    /**
     * Thirty pattern labels, the first ten in patternBackgroundIds order. This array's length of
     * 30 exceeds the ten ids, so the bounds for a paired lookup come from the id array.
     */
    public static String[] patternBackgroundLabels = new String[]{
        
        "cyan colored dots pattern background","circle lines pattern background","different shaped lines pattern background",
        "dotted half circle pattern background","flowers with dots pattern background","green color design pattern background",
        "half flower pattern background","multi color wave form pattern background","spiral images pattern background",
        "yellow circle pattern background","white dot and love shape pattern background","white dot with blue flower pattern background",
        "blue white arrow pattern background","blue red box with orange color pattern background","blue color butterfly pattern background",
        "red color flower pattern background","yellow color pattern background","white stripes on green color pattern background",
        "white flowers on pink pattern background","small multi shapes green color pattern background","camera and board pattern background",
        "multi color square boxes pattern background","green color rays pattern background","purple color design pattern background",
        "blue red yellow triangle pattern background","orange color stars on blue pattern background","stripped diamond shape pattern background",
        "green color designed pattern background","teal color hexagon pattern background","violet color diamond shape pattern background"
        
    };


}
