// Like simple_vs, with the texture scrolled in v by u_offset.z.
uniform mat4 u_mvpMatrix;
uniform vec3 u_offset;
attribute vec3 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
	v_texCoord = vec2(a_texCoord.x, a_texCoord.y + u_offset.z);
	gl_Position = u_mvpMatrix * vec4(a_position, 1.0);
}
