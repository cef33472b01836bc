// Blends each vertex between its frame and the next frame by u_blend (0..1).
uniform mat4 u_mvpMatrix;
uniform float u_blend;
attribute vec3 a_position;
attribute vec3 a_nextPosition;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
	v_texCoord = a_texCoord;
	gl_Position = u_mvpMatrix * vec4(mix(a_position, a_nextPosition, u_blend), 1.0);
}
