/*
 * Static quaternion helpers that keep a quaternion's x, y, z and w in a Color4 and write results
 * into a caller-supplied out object. rotate turns a Vector3 by a quaternion, fromMatrix builds one
 * from three axis vectors, slerp blends two, and transform applies rotate to a Color4 point. Each
 * method with an out parameter reads its inputs before writing, so out may be the same object as
 * an input; normalize works in place.
 */
package valrarix._engine30;

import android.util.FloatMath;

public class QuaternionMath {
   /**
    * Shared by every transform call, so transform must not run on two threads at once.
    */
   private static final Vector3 scratch = new Vector3();

   /**
    * Four-component Euclidean length; the identity (w 1, the rest 0) gives 1.
    */
   public static float magnitude(Color4 q) {
      return FloatMath.sqrt(q.w * q.w + q.x * q.x + q.y * q.y + q.z * q.z);
   }

   /**
    * Expands q·v·q* into rotation-matrix terms, which is exact for a unit q. Example: w = z =
    * 0.7071 (90° about z) gives zz = wz = 1, turning (1,0,0) into (0,1,0).
    */
   public static void rotate(Vector3 out, Color4 q, Vector3 v) {
      float x2 = q.x + q.x;
      float y2 = q.y + q.y;
      float z2 = q.z + q.z;
      float wx = q.w * x2;
      float wy = q.w * y2;
      float wz = q.w * z2;
      float xx = x2 * q.x;
      float xy = q.x * y2;
      float xz = q.x * z2;
      float yy = y2 * q.y;
      float yz = q.y * z2;
      float zz = z2 * q.z;
      // Read the input first so that out may be the same object as v
      float vx = v.x;
      float vy = v.y;
      float vz = v.z;
      out.x = vx * (1.0F - yy - zz) + vy * (xy - wz) + vz * (xz + wy);
      out.y = vx * (wz + xy) + (1.0F - xx - zz) * vy + vz * (yz - wx);
      out.z = vx * (xz - wy) + vy * (wx + yz) + (1.0F - xx - yy) * vz;
   }

   /**
    * trace is 1 plus the diagonal, which equals 4w² for a unit result. Above 1e-5 the w branch is
    * used; otherwise the largest diagonal term picks the branch, keeping s away from zero.
    * Identity axes give trace 4, s 4, w 1 and x = y = z = 0.
    */
   public static void fromMatrix(Color4 out, Vector3 xAxis, Vector3 yAxis, Vector3 zAxis) {
      float trace = xAxis.x + 1.0F + yAxis.y + zAxis.z;
      float s;
      if(trace > 1.0E-5F) {
         s = FloatMath.sqrt(trace) * 2.0F;
         out.x = (yAxis.z - zAxis.y) / s;
         out.y = (zAxis.x - xAxis.z) / s;
         out.z = (xAxis.y - yAxis.x) / s;
         out.w = s * 0.25F;
      } else if(xAxis.x > yAxis.y && xAxis.x > zAxis.z) {
         s = FloatMath.sqrt(xAxis.x + 1.0F - yAxis.y - zAxis.z) * 2.0F;
         out.x = 0.25F * s;
         out.y = (xAxis.y + yAxis.x) / s;
         out.z = (zAxis.x + xAxis.z) / s;
         out.w = (yAxis.z - zAxis.y) / s;
      } else if(yAxis.y > zAxis.z) {
         s = FloatMath.sqrt(yAxis.y + 1.0F - xAxis.x - zAxis.z) * 2.0F;
         out.x = (xAxis.y + yAxis.x) / s;
         out.y = 0.25F * s;
         out.z = (yAxis.z + zAxis.y) / s;
         out.w = (zAxis.x - xAxis.z) / s;
      } else {
         s = FloatMath.sqrt(zAxis.z + 1.0F - xAxis.x - yAxis.y) * 2.0F;
         out.x = (zAxis.x + xAxis.z) / s;
         out.y = (yAxis.z + zAxis.y) / s;
         out.z = 0.25F * s;
         out.w = (xAxis.y - yAxis.x) / s;
      }

   }

   /**
    * Negates the vector part; for a unit quaternion the result is its inverse.
    */
   public static void conjugate(Color4 out, Color4 q) {
      out.set(-q.x, -q.y, -q.z, q.w);
   }

   /**
    * Hamilton product left·right. Every component is computed before set writes, so out may alias
    * either input. An identity quaternion on either side returns the other operand.
    */
   public static void multiply(Color4 out, Color4 left, Color4 right) {
      float w = left.w * right.w - left.x * right.x - left.y * right.y - left.z * right.z;
      float x = left.w * right.x + left.x * right.w + left.y * right.z - left.z * right.y;
      float y = left.w * right.y - left.x * right.z + left.y * right.w + left.z * right.x;
      out.set(x, y, left.w * right.z + left.x * right.y - left.y * right.x + left.z * right.w, w);
   }

   public static void slerp(Color4 out, Color4 from, Color4 to, float t) {
      float fromX = from.x;
      float fromY = from.y;
      float fromZ = from.z;
      float fromW = from.w;
      float cosOmega = from.x * to.x + from.y * to.y + from.z * to.z + from.w * to.w;
      float toX;
      float toY;
      float toZ;
      float toW;
      // q and -q represent the same rotation, so negating to when the dot product is negative
      // takes the shorter arc.
      if(cosOmega >= 0.0F) {
         toX = to.x;
         toY = to.y;
         toZ = to.z;
         toW = to.w;
      } else {
         toX = -to.x;
         toY = -to.y;
         toZ = -to.z;
         toW = -to.w;
         cosOmega *= -1.0F;
      }

      if(1.0F + cosOmega > Float.MIN_VALUE) {
         float scaleFrom;
         float scaleTo;
         // Float.MIN_VALUE is the smallest positive float, so linear weights are used only when
         // cosOmega is 1 within rounding, where sinOmega would be zero. At t = 0 the sine weights
         // are 1 and 0, which returns from.
         if(1.0F - cosOmega > Float.MIN_VALUE) {
            double omega = Math.acos(cosOmega);
            double sinOmega = Math.sin(omega);
            scaleFrom = (float)(Math.sin((1.0F - t) * omega) / sinOmega);
            scaleTo = (float)(Math.sin(t * omega) / sinOmega);
         } else {
            scaleFrom = 1.0F - t;
            scaleTo = t;
         }

         out.x = fromX * scaleFrom + toX * scaleTo;
         out.y = fromY * scaleFrom + toY * scaleTo;
         out.z = fromZ * scaleFrom + toZ * scaleTo;
         out.w = fromW * scaleFrom + toW * scaleTo;
      } else {
         cosOmega = (float)Math.sin((1.0F - t) * Math.PI * 0.5D);
         t = (float)Math.sin(t * Math.PI * 0.5D);
         out.x = fromX * cosOmega + toX * t;
         out.y = fromY * cosOmega + toY * t;
         out.z = fromZ * cosOmega + toZ * t;
         out.w = fromW;
      }

   }

   /**
    * A zero quaternion gives 0/0, so every component becomes NaN.
    */
   public static void normalize(Color4 q) {
      float length = magnitude(q);
      q.x /= length;
      q.y /= length;
      q.z /= length;
      q.w /= length;
   }

   /**
    * Rotates point's x, y and z by rotation and copies w through unchanged.
    */
   public static void transform(Color4 out, Color4 rotation, Color4 point) {
      scratch.set(point.x, point.y, point.z);
      rotate(scratch, rotation, scratch);
      out.set(scratch, point.w);
   }
}
