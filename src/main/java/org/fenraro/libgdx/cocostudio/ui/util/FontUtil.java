/*
 * Builds bitmap fonts from a TrueType file that hold only the characters of the given text. One
 * FreeType generator per font file is cached in a static map, so each file is loaded once. A null
 * file, or any exception during generation, yields libGDX's default BitmapFont instead.
 */
package org.fenraro.libgdx.cocostudio.ui.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class FontUtil {
    /**
     * Holds the generator of the latest call and is reassigned on each one.
     */
    static FreeTypeFontGenerator generator;
    /**
     * Cache of generators keyed by font file handle, kept for the life of the class.
     */
    static Map<FileHandle, FreeTypeFontGenerator> generators = new HashMap<>();

    public static BitmapFont createFont(FileHandle fontFile, String text, int size) {
        BitmapFont font = null;
        if (fontFile == null) {
            font = new BitmapFont();
        } else {
            try {
                generator = generators.get(fontFile);
                if (generator == null) {
                    generator = new FreeTypeFontGenerator(fontFile);
                    generators.put(fontFile, generator);
                }
                // Duplicate characters are removed, so FreeType receives each glyph once.
                text = StringUtil.removeRepeatedChar(text);
                FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
                parameter.size = size;
                parameter.characters = text;
                parameter.flip = false;
                font = generator.generateFont(parameter);
                Array<TextureRegion> textureRegions = font.getRegions();
                for (TextureRegion textureRegion : textureRegions) {
                    // Linear filtering smooths the glyph textures when they are drawn scaled.
                    textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block guarantees a non-null result: if generation threw, the default
                // font is returned.
                if (font == null) {
                    font = new BitmapFont();
                }
            }
        }
        return font;
    }
}
