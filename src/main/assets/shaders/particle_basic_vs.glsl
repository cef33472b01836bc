// One particle quad in the XZ plane: scaled by u_scale, turned in that plane by u_spin
// (radians), moved to u_offset.
uniform mat4 u_mvpMatrix;
uniform vec3 u_scale;
uniform float u_spin;
uniform vec3 u_offset;
attribute vec3 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;

void main() {
	vec3 p = a_position * u_scale;
	float c = cos(u_spin);
	float s = sin(u_spin);
	p = vec3(p.x * c - p.z * s, p.y, p.x * s + p.z * c);
	v_texCoord = a_texCoord;
	gl_Position = u_mvpMatrix * vec4(p + u_offset, 1.0);
}
