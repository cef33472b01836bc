// Like simple_vs, with the texture swayed in u by a slow sine of u_time (seconds).
uniform mat4 u_mvpMatrix;
uniform float u_time;
attribute vec3 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
	v_texCoord = vec2(a_texCoord.x + 0.1 * sin(u_time * 0.2), a_texCoord.y);
	gl_Position = u_mvpMatrix * vec4(a_position, 1.0);
}
