/*
 * Wraps an Animation as a Drawable whose minimum size is its first frame. It starts stopped on
 * that frame, and each draw shows the key frame for the time built up so far.
 */
package ui.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/** A Drawable showing an Animation's current frame; the animation advances on each draw while playing. */
public class AnimationDrawable extends BaseDrawable {
	private final Animation<TextureRegion> animation;
	private float stateTime;
	private boolean playing;

	public AnimationDrawable(Animation<TextureRegion> animation) {
		this.animation = animation;
		TextureRegion first = animation.getKeyFrame(0);
		setMinSize(first.getRegionWidth(), first.getRegionHeight());
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// Time advances only inside draw, so an undrawn drawable stays paused, and one drawn twice
		// in a frame advances twice.
		if (playing)
			stateTime += Gdx.graphics.getDeltaTime();
		batch.draw(animation.getKeyFrame(stateTime), x, y, width, height);
	}
}
