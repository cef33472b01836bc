package valrarix._engine30;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

/**
 * What a scene draws with: its shaders, textures and meshes, each loaded by name on first use, the
 * model matrix, the camera and the program in use.
 */
public class RenderContext {
	public final Shaders shaders = new Shaders();
	public final Textures textures = new Textures();
	public final Models models = new Models();
	final float[] viewProjection = new float[16];
	private final float[] mvp = new float[16];
	private final Matrix4 modelMatrix = new Matrix4();
	private Projection camera;
	private ShaderProgram program;
	private int width = 1, height = 1;

	/**
	 * Shader programs by name, compiled from assets/shaders on first get.
	 */
	public class Shaders {
		private final HashMap<String, String[]> sources = new HashMap<String, String[]>();
		private final HashMap<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

		public void load(String name, String vertexShader, String fragmentShader) {
			sources.put(name, new String[] { vertexShader, fragmentShader });
			programs.remove(name);
		}

		public ShaderProgram get(String name) {
			ShaderProgram program = programs.get(name);
			if (program == null) {
				String[] files = sources.get(name);
				if (files == null)
					throw new IllegalArgumentException("No shader program named " + name);
				program = new ShaderProgram(name, readText("shaders/" + files[0] + ".glsl"),
						readText("shaders/" + files[1] + ".glsl"));
				programs.put(name, program);
			}
			return program;
		}
	}

	/**
	 * GL textures by name, from assets/textures/NAME.png or, for a name with no asset, the image
	 * that ImageUtils saved under that key.
	 */
	public class Textures {
		private final HashMap<String, Integer> ids = new HashMap<String, Integer>();

		/**
		 * (Re)loads the texture now, with mipmaps or without.
		 */
		public void load(String name, boolean mipmap) {
			Bitmap bitmap;
			try {
				InputStream in = open("textures/" + name + ".png");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				bitmap = ImageUtils.loadImage(ContextHolder.getContext(), name);
				if (bitmap == null)
					throw new IllegalArgumentException("No texture or saved image named " + name);
				// GL ES 2 repeats and mipmaps only power-of-two sizes.
				bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
			}
			// A texture loaded again keeps its GL name.
			int[] id = new int[1];
			if (ids.containsKey(name))
				id[0] = ids.get(name);
			else
				GLES20.glGenTextures(1, id, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
					mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			if (mipmap)
				GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
			bitmap.recycle();
			ids.put(name, id[0]);
		}

		/**
		 * Loads the texture now, with mipmaps, so that a changed image is read again.
		 */
		public void preload(String name) {
			load(name, true);
		}

		public void bind(String name) {
			if (!ids.containsKey(name))
				preload(name);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids.get(name));
		}
	}

	/**
	 * Meshes by name, from assets/models/NAME.mesh.
	 */
	public class Models {
		private final HashMap<String, DrawBatch> batches = new HashMap<String, DrawBatch>();

		public DrawBatch load(String name) {
			try {
				DrawBatch batch = new DrawBatch(open("models/" + name + ".mesh"));
				batches.put(name, batch);
				return batch;
			} catch (IOException e) {
				throw new IllegalArgumentException("No mesh named " + name, e);
			}
		}

		public DrawBatch get(String name) {
			DrawBatch batch = batches.get(name);
			return batch != null ? batch : load(name);
		}
	}

	private static InputStream open(String path) throws IOException {
		Context context = ContextHolder.getContext();
		return context.getAssets().open(path);
	}

	private static String readText(String path) {
		try {
			Scanner scanner = new Scanner(open(path)).useDelimiter("\\A");
			String text = scanner.next();
			scanner.close();
			return text;
		} catch (IOException e) {
			throw new IllegalArgumentException("No shader source " + path, e);
		}
	}

	/**
	 * A new GL surface has none of the old programs and textures: they load again on first use.
	 */
	void onSurfaceCreated() {
		shaders.programs.clear();
		textures.ids.clear();
	}

	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		GLES20.glViewport(0, 0, width, height);
	}

	public void loadIdentity() {
		modelMatrix.setIdentity();
	}

	public void translate(float x, float y, float z) {
		modelMatrix.translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		modelMatrix.scale(x, y, z);
	}

	public void rotate(float degrees, float x, float y, float z) {
		modelMatrix.rotate(degrees, x, y, z);
	}

	public void setModelMatrix(Matrix4 matrix) {
		modelMatrix.set(matrix);
	}

	/**
	 * Hands the program in use its model-view-projection matrix.
	 */
	public void updateMatrices() {
		Matrix.multiplyMM(mvp, 0, viewProjection, 0, modelMatrix.m, 0);
		program.setUniform(20, mvp);
	}

	public void useProgram(ShaderProgram program) {
		this.program = program;
		program.use();
	}

	/**
	 * Draws the mesh's first frame with the program in use at the current model matrix.
	 */
	public void drawModel(DrawBatch batch) {
		updateMatrices();
		batch.begin(program, 0, -1, 0f);
		batch.draw();
		batch.end();
	}

	public void setProjection(Projection projection) {
		camera = projection;
		projection.setAspect(width / (float) height);
		Matrix.multiplyMM(viewProjection, 0, projection.projectionMatrix, 0, projection.getViewMatrix().m, 0);
	}

	public Projection getCamera() {
		return camera;
	}
}
