/*
 * Reads a layout's widgetTree once and turns it into scene2d actors on demand. createActor walks
 * the JSON recursively: Button, ImageView and Label become widgets, and any other classname
 * becomes a Group that may hold a background image and child widgets. Images come from drawable,
 * which looks the file name up in each atlas in turn. createGroup must run before findActor, which
 * reads the group it stored.
 */
package org.fenraro.libgdx.cocostudio.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.fenraro.libgdx.cocostudio.ui.util.FontUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Builds scene2d actors from a CocoStudio 1.x UI layout (Panel, Button, ImageView, Label), drawing
 * every image from the given atlases. Positions are in the layout's design space, y up.
 */
public class CocoStudioUIEditor {
    private final FileHandle folder;
    private final JsonValue widgetTree;
    private final List<TextureAtlas> atlases;
    private Group group;

    /** ttfs, bitmapFonts and defaultFont are not used: labels take their fontFile or the default font. */
    public CocoStudioUIEditor(FileHandle jsonFile, Map<String, FileHandle> ttfs, Map<String, BitmapFont> bitmapFonts,
                              FileHandle defaultFont, Collection<TextureAtlas> textureAtlas) {
        // Font files named by labels are resolved against the layout's own folder.
        folder = jsonFile.parent();
        widgetTree = new JsonReader().parse(jsonFile).get("widgetTree");
        // Copied, as the game refills its list for the next editor.
        atlases = new ArrayList<>(textureAtlas);
    }

    /** Builds the layout's actor tree; findActor searches the latest one built. */
    public Group createGroup() {
        group = (Group) createActor(widgetTree);
        return group;
    }

    /** The actor of that name in the latest tree, the root included, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Actor> T findActor(String name) {
        // The root is checked by name first because Group.findActor searches only its descendants.
        return name.equals(group.getName()) ? (T) group : group.<T>findActor(name);
    }

    private Actor createActor(JsonValue widget) {
        String classname = widget.getString("classname");
        JsonValue options = widget.get("options");
        Actor actor;
        Image background = null;
        // Widgets are centred on their x, y by default; panels, set below, default to their
        // lower-left corner.
        float anchor = 0.5f;
        if (classname.equals("Button")) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = drawable(options, "normalData");
            style.down = drawable(options, "pressedData");
            style.disabled = drawable(options, "disabledData");
            // A button with no pressed or disabled image reuses its normal image in those states.
            if (style.down == null) style.down = style.up;
            if (style.disabled == null) style.disabled = style.up;
            actor = new Button(style);
        } else if (classname.equals("ImageView")) {
            actor = new Image(drawable(options, "fileNameData"));
        } else if (classname.equals("Label")) {
            String text = options.getString("text", "");
            String fontFile = options.getString("fontFile", null);
            // The font is built for the label's own text plus the default characters, so its
            // glyphs cover this text.
            BitmapFont font = FontUtil.createFont(fontFile == null ? null : folder.child(fontFile),
                    text + FreeTypeFontGenerator.DEFAULT_CHARS, options.getInt("fontSize", 20));
            // The layout gives colour channels as 0 to 255, so 128 becomes about 0.502; alpha is
            // always opaque.
            Color color = new Color(options.getInt("colorR", 255) / 255f, options.getInt("colorG", 255) / 255f,
                    options.getInt("colorB", 255) / 255f, 1);
            actor = new Label(text, new Label.LabelStyle(font, color));
        } else {
            Group panel = new Group();
            anchor = 0;
            Drawable backgroundImage = drawable(options, "backGroundImageData");
            if (backgroundImage != null) {
                background = new Image(backgroundImage);
                panel.setSize(background.getWidth(), background.getHeight());
                panel.addActor(background);
            }
            actor = panel;
        }
        actor.setName(options.getString("name", null));
        // A missing width or height keeps the size the actor already has.
        actor.setSize(options.getFloat("width", actor.getWidth()), options.getFloat("height", actor.getHeight()));
        // Example: x 100, width 40 and the default anchor 0.5 put the left edge at 100 - 0.5 * 40
        // = 80.
        actor.setPosition(options.getFloat("x", 0) - options.getFloat("anchorPointX", anchor) * actor.getWidth(),
                options.getFloat("y", 0) - options.getFloat("anchorPointY", anchor) * actor.getHeight());
        actor.setVisible(options.getBoolean("visible", true));
        // The background is stretched only once the final size is known, so a width from the
        // layout wins over the image's own size.
        if (background != null) {
            background.setSize(actor.getWidth(), actor.getHeight());
        }
        // Button is a Group too, so panels and buttons both receive their children, while images
        // and labels drop theirs.
        if (actor instanceof Group) {
            Group parent = (Group) actor;
            JsonValue children = widget.get("children");
            if (children != null) {
                // Children are added in layout order, so later ones draw on top.
                for (JsonValue child : children) {
                    parent.addActor(createActor(child));
                }
            }
        }
        return actor;
    }

    /** The region named by the image path (no folder, no ".png"), or null when none is given or found. */
    private Drawable drawable(JsonValue options, String key) {
        JsonValue data = options.get(key);
        String path = data == null ? null : data.getString("path", null);
        if (path == null) {
            return null;
        }
        // For "ui/btn_ok.png" the name is "btn_ok"; replace drops every ".png", not only a
        // trailing one.
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        // When two atlases hold the same name, the earlier one in the given order wins.
        for (TextureAtlas atlas : atlases) {
            TextureRegion region = atlas.findRegion(name);
            if (region != null) {
                return new TextureRegionDrawable(region);
            }
        }
        return null;
    }
}
