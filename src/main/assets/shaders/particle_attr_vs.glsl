// Many particles: the corner a_position (x, y in the billboard plane) turned by a_rotation
// (radians), faced to the camera by u_billboard, placed at a_offset.
uniform mat4 u_mvpMatrix;
uniform mat4 u_billboard;
attribute vec3 a_position;
attribute vec2 a_texCoord;
attribute vec4 a_color;
attribute vec3 a_offset;
attribute float a_rotation;
varying vec2 v_texCoord;
varying vec4 v_color;

void main() {
	float c = cos(a_rotation);
	float s = sin(a_rotation);
	vec4 corner = vec4(a_position.x * c - a_position.y * s, a_position.x * s + a_position.y * c, 0.0, 0.0);
	v_texCoord = a_texCoord;
	v_color = a_color;
	gl_Position = u_mvpMatrix * vec4((u_billboard * corner).xyz + a_offset, 1.0);
}
