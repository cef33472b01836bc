/*
 * Robolectric tests with native graphics for QuaternionMath, TintedDrawable and ParticleEmitter.
 * Color4 serves as a quaternion here: x, y and z are the vector part and w the scalar, as
 * assertQuaternion compares them. Each check traces a known rotation or pixel through the code and
 * compares it within 1e-5.
 */
package valrarix._engine30;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineLibraryTest {
	/**
	 * sqrt(0.5), equal to both sin 45° and cos 45°, so (0, 0, HALF, HALF) is a 90° turn about z.
	 */
	static final float HALF = 0.70710677f;

	static void assertQuaternion(float x, float y, float z, float w, Color4 q) {
		assertArrayEquals(new float[] { x, y, z, w }, new float[] { q.x, q.y, q.z, q.w }, 1e-5f);
	}

	/** Quaternions turn vectors, combine, come from rotation axes (both branches) and blend the short way. */
	@Test
	public void quaternions() {
		Color4 quarterTurn = new Color4(0, 0, HALF, HALF);
		Vector3 v = new Vector3(1, 0, 0);
		// The quarter turn carries (1, 0, 0) to (0, 1, 0); the output vector is the input vector
		// here.
		QuaternionMath.rotate(v, quarterTurn, v);
		assertEquals(0, v.x, 1e-5f);
		assertEquals(1, v.y, 1e-5f);
		Color4 point = new Color4(0, 1, 0, 7);
		// (0, 1, 0) turns to (-1, 0, 0), and the w component 7 comes through unchanged.
		QuaternionMath.transform(point, quarterTurn, point);
		assertQuaternion(-1, 0, 0, 7, point);

		Color4 q = new Color4();
		QuaternionMath.conjugate(q, quarterTurn);
		// A quaternion times its conjugate is the identity (0, 0, 0, 1); the quarter turn squared
		// is the half turn (0, 0, 1, 0).
		QuaternionMath.multiply(q, quarterTurn, q);
		assertQuaternion(0, 0, 0, 1, q);
		QuaternionMath.multiply(q, quarterTurn, quarterTurn);
		assertQuaternion(0, 0, 1, 0, q);

		// Axes mapped x to (0, 1, 0) and y to (-1, 0, 0) have trace 0 + 0 + 1 = 1; the next call's
		// diagonal (1, -1, -1) has trace -1, so the two calls take the two branches.
		QuaternionMath.fromMatrix(q, new Vector3(0, 1, 0), new Vector3(-1, 0, 0), new Vector3(0, 0, 1));
		assertQuaternion(0, 0, HALF, HALF, q);
		QuaternionMath.fromMatrix(q, new Vector3(1, 0, 0), new Vector3(0, -1, 0), new Vector3(0, 0, -1));
		assertQuaternion(1, 0, 0, 0, q);

		Color4 identity = new Color4(0, 0, 0, 1);
		float s = (float) Math.sin(Math.PI / 8), c = (float) Math.cos(Math.PI / 8);
		// Halfway from identity to the 90° turn is a 45° turn: (0, 0, sin 22.5°, cos 22.5°).
		QuaternionMath.slerp(q, identity, quarterTurn, 0.5f);
		assertQuaternion(0, 0, s, c, q);
		// The negated quarter turn is the same rotation; blending the short way gives the same
		// halfway quaternion.
		QuaternionMath.slerp(q, identity, new Color4(0, 0, -HALF, -HALF), 0.5f);
		assertQuaternion(0, 0, s, c, q);

		// (0, 0, 3, 4) has magnitude 5 and normalizes to (0, 0, 0.6, 0.8).
		q.set(0, 0, 3, 4);
		assertEquals(5, QuaternionMath.magnitude(q), 1e-5f);
		QuaternionMath.normalize(q);
		assertQuaternion(0, 0, 0.6f, 0.8f, q);
	}

	/** TintedDrawable paints its colour over the opaque pixels of an image with no bounds set, centred at three quarters down. */
	@Test
	public void tintedDrawable() {
		// One opaque white pixel in a 4x4 image; centred at x 10 and y 15 in 20x20 bounds it lands
		// at (8, 13), and white multiplied by red is red.
		Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.TRANSPARENT);
		source.setPixel(0, 0, Color.WHITE);
		BitmapDrawable image = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), source);
		TintedDrawable tinted = new TintedDrawable(image);
		tinted.setBounds(0, 0, 20, 20);
		tinted.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		tinted.draw(new Canvas(out));
		assertEquals(Color.RED, out.getPixel(8, 13));
		assertEquals(Color.TRANSPARENT, out.getPixel(9, 13));
		assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
	}

	/** A pooled particle respawned with unit scales draws at unit scale; an emitter drawn between two points over frames keeps the same model matrix. */
	@Test
	public void particleEmitter() {
		// RenderContext loads assets through ContextHolder, so the context is set first.
		ContextHolder.setContext(RuntimeEnvironment.getApplication());
		ParticleEmitter emitter = new ParticleEmitter() {{ baseDirection = new Vector3(0, 0, 1); spriteName = "bubble_single"; }};
		Particle p = emitter.particles[0];
		emitter.initParticle(p);
		// The first particle grows toward scale 3; the second initParticle must reset it, so
		// advancing from the respawn gives scale 1.
		p.endScale.set(3, 3, 3);
		p.prepare();
		p.advance(0.5f);
		emitter.initParticle(p);
		p.prepare();
		p.advance(0.5f);
		assertEquals(1, p.scale.x, 0);

		RenderContext rc = new RenderContext();
		// Registers the "p_basic" program from these two shader assets before drawing.
		rc.shaders.load("p_basic", "particle_basic_vs", "particle_basic_ps");
		Vector3 at = new Vector3(1, 2, 3), look = new Vector3(1, 0, 0);
		emitter.drawBetween(rc, at, look);
		// modelMatrix is private to RenderContext; its array changes in place, so the first matrix
		// is cloned before the second draw.
		float[] first = ((Matrix4) ReflectionHelpers.getField(rc, "modelMatrix")).m.clone();
		emitter.drawBetween(rc, at, look);
		assertArrayEquals(first, ((Matrix4) ReflectionHelpers.getField(rc, "modelMatrix")).m, 1e-5f);
	}
}
