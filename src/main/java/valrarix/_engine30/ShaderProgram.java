/*
 * Compiles and links a vertex and fragment shader into one GL program, then looks up the location
 * of every id in NAMES once: an attribute location for a name starting "a_", a uniform location
 * for any other name, and -1 for an id with no name. setUniform and setAttribute index that table
 * by id, so callers never look names up per frame. GL applies uniform calls to the program in use,
 * so use(), which RenderContext.useProgram calls, must come before setting them.
 */
package valrarix._engine30;

import java.nio.FloatBuffer;

import android.opengl.GLES20;

/**
 * A compiled vertex and fragment shader pair. Callers name uniforms and attributes by id; NAMES
 * gives each id its name in the shader sources, and SIZES an attribute's float count.
 */
public class ShaderProgram {
	/**
	 * The array length fixes the id range at 0 to 42; ids with no name are gaps.
	 */
	static final String[] NAMES = new String[43];
	/**
	 * The float count per vertex for each attribute id, e.g. a_color 4 and a_texCoord 2; attribute
	 * ids must stay below 13, the length of this array.
	 */
	static final int[] SIZES = new int[13];
	static {
		NAMES[0] = "a_position"; SIZES[0] = 3;
		NAMES[1] = "a_velocity"; SIZES[1] = 3;
		NAMES[2] = "a_color"; SIZES[2] = 4;
		NAMES[4] = "a_texCoord"; SIZES[4] = 2;
		NAMES[5] = "a_nextPosition"; SIZES[5] = 3;
		NAMES[6] = "a_offset"; SIZES[6] = 3;
		NAMES[12] = "a_rotation"; SIZES[12] = 1;
		NAMES[15] = "u_texture";
		NAMES[20] = "u_mvpMatrix";
		NAMES[21] = "u_blend";
		NAMES[30] = "u_billboard";
		NAMES[32] = "u_offset";
		NAMES[33] = "u_eye";
		NAMES[34] = "u_scale";
		NAMES[35] = "u_spin";
		NAMES[39] = "u_time";
		NAMES[42] = "u_color";
	}

	final int program;
	private final int[] locations = new int[NAMES.length];

	public ShaderProgram(String name, String vertexSource, String fragmentSource) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(name, GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(program, compile(name, GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		GLES20.glLinkProgram(program);
		for (int id = 0; id < NAMES.length; id++) {
			// An id with no name gets -1; GL ignores a uniform call at location -1, and
			// setAttribute skips negative locations.
			if (NAMES[id] == null)
				locations[id] = -1;
			else if (NAMES[id].startsWith("a_"))
				locations[id] = GLES20.glGetAttribLocation(program, NAMES[id]);
			else
				locations[id] = GLES20.glGetUniformLocation(program, NAMES[id]);
		}
	}

	private static int compile(String name, int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// A failed compile is only logged; the shader is still returned and attached, so the
		// constructor does not throw on a bad source.
		if (status[0] == 0)
			EngineLog.log("ERROR: shader " + name + ": " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}

	void use() {
		GLES20.glUseProgram(program);
	}

	public void setUniform(int id, int value) {
		// This affects only the program in use, so use() must have been called on this program
		// first.
		GLES20.glUniform1i(locations[id], value);
	}

	public void setUniform(int id, float value) {
		GLES20.glUniform1f(locations[id], value);
	}

	public void setUniform(int id, float x, float y, float z) {
		GLES20.glUniform3f(locations[id], x, y, z);
	}

	public void setUniform(int id, Vector3 v) {
		setUniform(id, v.x, v.y, v.z);
	}

	public void setUniform(int id, Color4 c) {
		GLES20.glUniform4f(locations[id], c.x, c.y, c.z, c.w);
	}

	public void setUniform(int id, Matrix4 matrix) {
		GLES20.glUniformMatrix4fv(locations[id], 1, false, matrix.m, 0);
	}

	/**
	 * The package-private overload for RenderContext's model-view-projection array; GL ES 2
	 * requires the transpose flag to be false, so the array is read in column-major order.
	 */
	void setUniform(int id, float[] matrix) {
		GLES20.glUniformMatrix4fv(locations[id], 1, false, matrix, 0);
	}

	/**
	 * Points the attribute at buffer; an attribute the shader lacks is passed over.
	 */
	public void setAttribute(int id, FloatBuffer buffer) {
		int location = locations[id];
		if (location < 0 || buffer == null)
			return;
		// Stride 0 means each vertex's floats lie back to back, SIZES[id] of them, e.g. 3 for
		// a_position.
		GLES20.glVertexAttribPointer(location, SIZES[id], GLES20.GL_FLOAT, false, 0, buffer);
		GLES20.glEnableVertexAttribArray(location);
	}
}
