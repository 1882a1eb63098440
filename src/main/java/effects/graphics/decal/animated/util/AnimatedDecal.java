package effects.graphics.decal.animated.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalMaterial;

/**
 * A Decal that plays an Animation: each frame the DecalBatch draws it, its time advances and it
 * shows the key frame for that time.
 */
public class AnimatedDecal extends Decal {
	private Animation<TextureRegion> animation;
	private float stateTime;
	/**
	 * -1 matches no frame id, so the first update always advances time.
	 */
	private long frameId = -1;

	public static AnimatedDecal newAnimatedDecal(float width, float height, Animation<TextureRegion> animation, boolean hasTransparency) {
		AnimatedDecal decal = new AnimatedDecal();
		decal.animation = animation;
		// A first region is set at once, so the decal has a texture before the batch first updates
		// it.
		decal.setTextureRegion(animation.getKeyFrame(0));
		decal.setBlending(hasTransparency ? GL20.GL_SRC_ALPHA : DecalMaterial.NO_BLEND,
				hasTransparency ? GL20.GL_ONE_MINUS_SRC_ALPHA : DecalMaterial.NO_BLEND);
		decal.setDimensions(width, height);
		decal.setColor(1, 1, 1, 1);
		return decal;
	}

	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
	}

	public void setTime(float time) {
		stateTime = time;
	}

	/** False once an animation in NORMAL play mode has shown its last frame. */
	public boolean isPlaying() {
		// Any play mode but NORMAL counts as always playing, REVERSED included.
		return animation.getPlayMode() != Animation.PlayMode.NORMAL || !animation.isAnimationFinished(stateTime);
	}

	/** Called by the DecalBatch as it draws the decal; time advances once per frame. */
	@Override
	protected void update() {
		// Time advances once per rendered frame, even when the decal is drawn more than once in
		// that frame.
		if (frameId != Gdx.graphics.getFrameId()) {
			frameId = Gdx.graphics.getFrameId();
			stateTime += Gdx.graphics.getDeltaTime();
		}
		setTextureRegion(animation.getKeyFrame(stateTime));
		super.update();
	}
}
