package valrarix._engine30;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Scanner;

import android.opengl.GLES20;

/**
 * A mesh from assets/models/NAME.mesh, with one or more frames of vertex positions. The file is
 * text: "frames F", "vertices V", F * V lines of "x y z u v", then "indices N" and N indices; lines
 * starting with # are comments.
 */
public class DrawBatch {
	final FloatBuffer[] frames;
	final FloatBuffer texCoords;
	final ShortBuffer indices;

	public DrawBatch(InputStream in) throws IOException {
		Scanner scanner = new Scanner(in).useDelimiter("(\\s|#[^\\n]*)+");
		scanner.next();
		frames = new FloatBuffer[scanner.nextInt()];
		scanner.next();
		int vertexCount = scanner.nextInt();
		texCoords = BufferUtil.newFloatBuffer(vertexCount * 2);
		for (int f = 0; f < frames.length; f++) {
			frames[f] = BufferUtil.newFloatBuffer(vertexCount * 3);
			for (int v = 0; v < vertexCount; v++) {
				for (int i = 0; i < 3; i++)
					frames[f].put(Float.parseFloat(scanner.next()));
				float u = Float.parseFloat(scanner.next()), t = Float.parseFloat(scanner.next());
				if (f == 0)
					texCoords.put(u).put(t);
			}
			frames[f].rewind();
		}
		texCoords.rewind();
		scanner.next();
		int indexCount = scanner.nextInt();
		indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < indexCount; i++)
			indices.put((short) scanner.nextInt());
		indices.rewind();
		in.close();
	}

	/**
	 * Readies program to draw frame blended by blend toward nextFrame. Frame numbers wrap at the
	 * mesh's frame count; a nextFrame below 0 is the frame itself.
	 */
	public void begin(ShaderProgram program, int frame, int nextFrame, float blend) {
		int current = frame % frames.length;
		program.setAttribute(0, frames[current]);
		program.setAttribute(5, frames[nextFrame < 0 ? current : nextFrame % frames.length]);
		program.setAttribute(4, texCoords);
		program.setUniform(21, blend);
	}

	public void draw() {
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
	}

	public void end() {
	}
}
