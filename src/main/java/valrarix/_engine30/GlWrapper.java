/*
 * Forwards each call unchanged to the matching static GLES20 method, through the one shared
 * instance gl. Every call must run on the thread that holds the current GL context, as GLES20
 * requires.
 */
package valrarix._engine30;

import java.nio.Buffer;
import java.nio.IntBuffer;

import android.opengl.GLES20;

/**
 * The GL ES 2 calls the engine makes, in one place: GlWrapper.gl.
 */
public class GlWrapper {
	public static final GlWrapper gl = new GlWrapper();

	public void enable(int capability) {
		GLES20.glEnable(capability);
	}

	public void disable(int capability) {
		GLES20.glDisable(capability);
	}

	public void blendFunc(int source, int destination) {
		GLES20.glBlendFunc(source, destination);
	}

	public void depthMask(boolean write) {
		GLES20.glDepthMask(write);
	}

	public void clear(int mask) {
		GLES20.glClear(mask);
	}

	public void cullFace(int face) {
		GLES20.glCullFace(face);
	}

	public void glGenBuffers(int count, IntBuffer ids) {
		GLES20.glGenBuffers(count, ids);
	}

	public void glDeleteBuffers(int count, IntBuffer ids) {
		GLES20.glDeleteBuffers(count, ids);
	}

	public void glBindBuffer(int target, int id) {
		GLES20.glBindBuffer(target, id);
	}

	public void glBufferData(int target, int size, Buffer data, int usage) {
		GLES20.glBufferData(target, size, data, usage);
	}

	/**
	 * The last argument is a byte offset into the bound element array buffer, so a buffer must
	 * already be bound to GL_ELEMENT_ARRAY_BUFFER.
	 */
	public void glDrawElements(int mode, int count, int type, int offset) {
		GLES20.glDrawElements(mode, count, type, offset);
	}
}
