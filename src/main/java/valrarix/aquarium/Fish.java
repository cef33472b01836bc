/*
 * Scene object for one swimming creature. It picks a species profile, holds one current FishState,
 * and steers its velocity toward the point stored in heading. Each update runs the base update and
 * then the state. A true result starts a new dart, so darting is the default loop. Touch, food and
 * a random roll switch the fish to the return, food-chase or wander state; a touch never
 * interrupts a food chase. Two angles are eased separately: rotation.w (facing) toward
 * headingTarget.w, and angle (a y-axis tilt) toward targetAngle. applyTransform applies both.
 */
package valrarix.aquarium;

import javax.microedition.khronos.opengles.GL10;

import android.util.FloatMath;

import valrarix._engine30.Animation;
import valrarix._engine30.GlWrapper;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderContext;
import valrarix._engine30.SceneObject;
import valrarix._engine30.Vector3;
import valrarix._engine30.Color4;

public class Fish extends SceneObject {

    /**
     * One scratch matrix shared by every Fish. applyTransform resets it to identity before each
     * use.
     */
    private static final Matrix4 tmpMatrix = new Matrix4();

    float swimForce = 0.66f;
    float turnRate = 17f;
    /**
     * Seconds since the fish set out toward its current heading; steer ramps force up over the
     * first 3 s of it. DartState resets it to 0 on commit, and FoodChaseState sets it to 1.5.
     */
    float elapsed = 0;

    float angle = 0;
    float targetAngle = 0;

    public boolean seaCreature = false;
    public boolean isJelly = false;
    public boolean randomType = false;

    /**
     * Each fish owns one instance of every state and reuses it. enter() resets the per-visit
     * fields on each switch.
     */
    private FishState state = null;
    private DartState dartState = new DartState(this);
    private FoodChaseState foodChaseState = new FoodChaseState(this);
    private WanderState wanderState = new WanderState(this);
    private ReturnState returnState = new ReturnState(this);

    /**
     * A target point in world space, not a direction. steer pulls the fish toward it on the x–z
     * plane.
     */
    Vector3 heading;
    /**
     * Only w is read: the target facing in degrees. facingAngle sets it to 0 or 180, and
     * WanderState to 70 or 110.
     */
    Color4 headingTarget;

    public Fish( Vector3 initialPos, String fishType )
    {
        shaderName = "fish";

        // Stores the caller's vector itself, so the fish moves that same Vector3 object.
        position = initialPos;
        heading = new Vector3( position.x, position.y, position.z );

        velocity = new Vector3( 0, 0, 0 );

        float scale = MathUtil.randomFloat( 0.8f, 1.05f );
        this.scale.set( scale, scale, scale );

        touchable = true;

        // Fish on the +x side start facing 0° and the rest face 180°. headingTarget matches the
        // facing, so there is no turn at spawn.
        if( position.x > 0.0f )
        {
            rotation.set( 0.0f, 0.0f, 1.0f, 0.0f );
            headingTarget = new Color4( 0.0f, 0.0f, 1.0f, 0.0f );
        }
        else
        {
            rotation.set( 0.0f, 0.0f, 1.0f, 180.0f );
            headingTarget = new Color4( 0.0f, 0.0f, 1.0f, 180.0f );
        }

        // Must come last, because setFishType enters DartState, which reads position, heading,
        // rotation and headingTarget.
        setFishType(fishType);
    }

    /**
     * Pushes velocity toward target on the x–z plane only. The damped sum settles at dir ×
     * swimForce × force per axis (v = 0.9v + a gives v = 10a). For example, swimForce 0.36 with
     * speed 1 and a full force of 6 settles at 2.16.
     */
    void steer(Vector3 target, float speed)
    {
        float dx = target.x - position.x;
        float dz = target.z - position.z;
        float dist = FloatMath.sqrt( dx*dx + dz*dz );

        if( this.seaCreature )
        {
            // A triangle wave over animation progress. It is 0 at progress 0, peaks at 1 at one
            // third, is back to 0 at two thirds, and is clamped to 0 after that. Progress 0.2
            // gives 1 − |0.6 − 1| = 0.6, so speed is multiplied by 9.6.
            float seaCurve = 1.0f - Math.abs( (animation.getProgress() * 3.0f) - 1.0f );
            seaCurve = (seaCurve < 0.0f) ? 0.0f : seaCurve;
            speed *= (6.0f + (6.0f * seaCurve) );
        }
        else
        {
            speed *= 6.0f;
        }

        float force = speed;

        // Slow down close to the target and while just starting out
        if( dist < 1.75f )
        {
            // Linear from 0.125 at the target to about 1 at dist 1.75. At dist 1.0 the factor is
            // 0.625.
            float forceFactor = 0.125f + (0.5f * dist);
            force *= forceFactor;
        }
        else
        {
            if( elapsed < 3f )
            {
                // elapsed 0 gives about 0.042, elapsed 1 gives 0.333 and elapsed 2 gives 0.625.
                // Just below 3 it is about 0.92; from 3 on the factor no longer applies.
                double forceFactor = (0.125d + (0.875d * elapsed)) / 3.0d;
                force = (float) ( force * forceFactor );
            }
        }

        // When dist is 0, dz is also 0, so both components stay zero and no push is added.
        float dirX = 0.0f;
        float dirZ = dz;

        if( dist > 0.0f ) {
            dirZ = dz / dist;
            dirX = dx / dist;
        }

        // The 0.9 decay is applied once per call and is not scaled by deltaTime.
        velocity.x *= 0.9f;
        velocity.z *= 0.9f;

        velocity.x += (dirX * this.swimForce * force) * 0.1f;
        velocity.z += (dirZ * this.swimForce * force) * 0.1f;
    }

    private void startDart()
    {
        state = dartState;
        state.enter();
    }

    /**
     * Folds the direction's angle into [-90, 90], so 120 becomes -60, giving a tilt that ignores
     * left versus right. The sign is then flipped when b lies at smaller x than a.
     */
    float angleTo(Vector3 a, Vector3 b)
    {
        float langle = Vector3.angle( b.x - a.x, b.z - a.z );

        if( langle > 90.0f )
            langle -= 180.0f;
        else if( langle < -90.0f )
            langle += 180.0f;

        if( b.x < a.x )
            langle *= -1.0f;

        return langle;
    }

    @Override
    protected void onTouch(float x, float y, float z, final int face)
    {
        super.onTouch(x, y, z, face);

        // A touch sends the fish to a tank edge unless it is chasing food.
        startReturn();
    }

    /**
     * Writes the chosen point into target, keeping currentPos.y. With longRange, x is chosen from
     * the fish's facing. Facing within ±90° draws x from -18 to halfway between position.x and -18
     * (position.x 10 gives -18 to -4); otherwise x runs from halfway to +18.
     */
    public void pickTarget( Vector3 currentPos, Vector3 target, boolean longRange, boolean closeToEdge )
    {
        float x = 0.0f;
        float z = 0.0f;

        if( longRange )
        {
            if( rotation.w > -90.0f && rotation.w < 90.0f )
            {
                x = MathUtil.randomFloat( -18f, (position.x - 18f) / 2f );
            }
            else
            {
                x = MathUtil.randomFloat( (position.x + 18f) / 2f, 18f );
            }
        }
        else
        {
            x = MathUtil.randomFloat( 5.94f, 18f );

            if( currentPos.x > 0.0f )
                x *= -1.0f;
        }

        // Snaps x to the edge on its side; x of exactly 0 goes to +18.
        if( closeToEdge )
        {
            if( x < 0.0f )
                x = -18f;
            else
                x = 18f;
        }

        z = MathUtil.randomFloat( -6.5f, 6.5f );

        // Mirrors the z offset if it would leave ±12. For example, z 10 with offset 4 reaches 14,
        // so the offset becomes -4 and the result is 6.
        if( currentPos.z + z > 12f || currentPos.z + z < -12f )
            z *= -1.0f;

        z += currentPos.z;

        target.set( x, currentPos.y, z );
    }

    public void startFoodChase(Food food)
    {
        // Sea creatures and jellies make the food vanish at once, without changing state.
        if( this.seaCreature )
        {
            food.destroy();

        }
        else if( isJelly )
        {
            food.destroy();

        }
        else
        {
            // food must be set before enter(), since FoodChaseState.update reads it on the first
            // call.
            foodChaseState.food = food;
            state = foodChaseState;
            state.enter();

        }
    }

    /**
     * Resets the flags, resolves "fishrand" to a random non-jelly name, then sets mesh, texture
     * (default "fish1"), animation, swimForce and turnRate for the species. The jelly branch
     * leaves swimForce and turnRate as they were. randomType is set here but never cleared.
     */
    public void setFishType( final String fishType )
    {
        String type = fishType;
        seaCreature = false;
        isJelly = false;

        if( type.contentEquals( "fishrand") )
        {
            // Retries until the pick is not a jelly, so fishNames must contain at least one
            // non-jelly name.
            do
            {
                int index = MathUtil.randomInt(0, WallpaperSettings.fishNames.length);
                type = WallpaperSettings.fishNames[index];

            } while( AquariumScene.isJelly(type) );

            randomType = true;
        }

        meshName = type;
        textureName = "fish1";

        // Shifts the species' animation argument by up to 0.1 either way, so fish of one species
        // differ slightly.
        float variance = MathUtil.randomFloat(-0.1f, 0.1f);

        if( type.contentEquals("fish1") )
        {
            animation = new Animation( 0, 17, 0.75f + variance, true );
            swimForce = 0.36f;
            turnRate = 42f;
        }
        else if( type.contentEquals("fish2") )
        {
            animation = new Animation( 0, 17, 0.8f + variance, true );
            swimForce = 0.35f;
            turnRate = 39f;
        }
        else if( type.contentEquals("fish3") )
        {
            animation = new Animation( 0, 17, 0.8f + variance, true );
            swimForce = 0.6f;
            turnRate = 36f;
        }
        else if( type.contentEquals("fish4") )
        {
            animation = new Animation( 0, 13, 0.75f + variance, true );
            swimForce = 0.35f;
            turnRate = 35f;
        }
        else if( type.contentEquals("fish5") )
        {
            animation = new Animation( 0, 11, 0.6f + variance, true );
            swimForce = 0.5f;
            turnRate = 34f;
        }
        else if( type.contentEquals("fish6") )
        {
            animation = new Animation( 0, 17, 0.8f + variance, true );
            swimForce = 0.65f;
            turnRate = 32f;
        }
        else if( type.contentEquals("fish7") )
        {
            animation = new Animation( 0, 21, 0.9f + variance, true );
            swimForce = 0.45f;
            turnRate = 30f;
            textureName = "fish7";
        }
        else if( type.contentEquals("fish8") )
        {
            animation = new Animation( 0, 21, 1.0f + variance, true );
            swimForce = 0.31f;
            turnRate = 27f;
            textureName = "fish8";
        }
        else if( type.contentEquals("fish9") )
        {
            animation = new Animation( 0, 24, 0.9f + variance, true );
            swimForce = 0.31f;
            turnRate = 39f;
            textureName = "fish9";
        }
        else if( type.contentEquals("fish10") )
        {
            animation = new Animation( 0, 24, 1.0f + variance, true );
            swimForce = 0.31f;
            turnRate = 27f;
            textureName = "fish10";
        }
        else if( type.contentEquals("sea_turtle") )
        {
            animation = new Animation( 0, 29, 1.4f + variance, true );
            swimForce = 0.25f;
            turnRate = 22f;
            textureName = "sea_turtle";
            seaCreature = true;
        }
        else if( type.contentEquals("seahorse") )
        {
            animation = new Animation( 0, 39, 2.5f + variance, true );
            swimForce = 0.15f;
            turnRate = 35f;
            textureName = "seahorse";
            seaCreature = true;
        }
        else if( type.contentEquals("fish13") )
        {
            animation = new Animation( 0, 24, 1.3f + variance, true );
            swimForce = 0.28f;
            turnRate = 24f;
            textureName = "fisha1";
        }
        else if( type.contentEquals("fish14") )
        {
            animation = new Animation( 0, 19, 0.88f + variance, true );
            swimForce = 0.48f;
            turnRate = 38f;
            textureName = "fisha1";
        }
        else if( type.contentEquals("fish15") )
        {
            animation = new Animation( 0, 19, 1.2f + variance, true );
            swimForce = 0.28f;
            turnRate = 28f;
            textureName = "fisha1";
        }
        else if( type.contentEquals("fish16") )
        {
            animation = new Animation( 0, 19, 0.8f + variance, true );
            swimForce = 0.48f;
            turnRate = 34f;
            textureName = "fisha1";
        }
        else if( type.contentEquals("fish17") )
        {
            animation = new Animation( 0, 19, 0.8f + variance, true );
            swimForce = 0.48f;
            turnRate = 34f;
            textureName = "fisha1";
        }
        else if( type.contentEquals("fish18") )
        {
            animation = new Animation( 0, 19, 1.2f + variance, true );
            swimForce = 0.31f;
            turnRate = 25f;
            textureName = "fisha1";
        }
        else if( type.contentEquals("jelly") )
        {
            animation = new Animation( 0, 39, 2.75f + variance, true );
            textureName = "jelly_lion";
            isJelly = true;
        }
        else if( type.contentEquals("lionfish") )
        {
            animation = new Animation( 0, 34, 2.25f + variance, true );
            swimForce = 0.31f;
            turnRate = 25f;
            textureName = "jelly_lion";
        }
        else if( type.contentEquals("fish19") )
        {
            animation = new Animation( 0, 29, 1.5f + variance, true );
            swimForce = 0.31f;
            turnRate = 25f;
            textureName = "fish19";
        }
        else if( type.contentEquals("fish20") )
        {
            animation = new Animation( 0, 29, 1.5f + variance, true );
            swimForce = 0.38f;
            turnRate = 35f;
            textureName = "fish20";
        }
        else if( type.contentEquals("fish21") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.62f;
            turnRate = 37f;
            textureName = "fish21";
        }
        else if( type.contentEquals("fish22") )
        {
            animation = new Animation( 0, 17, 0.9f + variance, true );
            swimForce = 0.52f;
            turnRate = 56f;
            textureName = "fish22";
        }
        else if( type.contentEquals("fish23") )
        {
            animation = new Animation( 0, 17, 1.15f + variance, true );
            swimForce = 0.45f;
            turnRate = 48f;
            textureName = "fish23";
        }
        else if( type.contentEquals("fish24") )
        {
            animation = new Animation( 0, 17, 1.0f + variance, true );
            swimForce = 0.36f;
            turnRate = 42f;
            textureName = "fish24";
        }
        else if( type.contentEquals("fish25") )
        {
            animation = new Animation( 0, 19, 1.3f + variance, true );
            swimForce = 0.30f;
            turnRate = 29f;
            textureName = "fish25";
        }
        else if( type.contentEquals("fish26") )
        {
            animation = new Animation( 0, 17, 0.9f + variance, true );
            swimForce = 0.52f;
            turnRate = 56f;
            textureName = "fish26";
        }
        else if( type.contentEquals("fish27") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.38f;
            turnRate = 38f;
            textureName = "fish27";
        }
        else if( type.contentEquals("fish28") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.46f;
            turnRate = 44f;
            textureName = "fish28";
        }
        else if( type.contentEquals("fish29") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.66f;
            turnRate = 50f;
            textureName = "fish29";
        }
        else if( type.contentEquals("fish30") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.35f;
            turnRate = 35f;
            textureName = "fish30";
        }
        else if( type.contentEquals("fish31") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.45f;
            turnRate = 30f;
            textureName = "fish31";
        }
        else if( type.contentEquals("fish32") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.35f;
            turnRate = 40f;
            textureName = "fish32";
        }
        else if( type.contentEquals("fish33") )
        {
            animation = new Animation( 0, 19, 1.25f + variance, true );
            swimForce = 0.25f;
            turnRate = 25f;
            textureName = "fish33";
        }
        else if( type.contentEquals("fish34") )
        {
            animation = new Animation( 0, 19, 0.9f + variance, true );
            swimForce = 0.25f;
            turnRate = 15f;
            textureName = "fish34";
        }

        animation.start();

        // Any type change restarts behaviour with a fresh dart.
        state = dartState;
        state.enter();
    }

    /**
     * Returns 0 when the target is at smaller x and 180 otherwise, including equal x. This matches
     * the constructor's use of 0 for +x fish heading toward -x.
     */
    float facingAngle( Vector3 pos, Vector3 target )
    {
        if( (pos.x - target.x) > 0 )
        {
            return 0.0f;
        }
        else
        {
            return 180.0f;
        }
    }

    @Override
    public void update(final float deltaTime)
    {
        super.update(deltaTime);

        if( state != null && state.update(deltaTime) )
            startDart();
    }

    /**
     * Eases angle toward targetAngle at half of turnRate in degrees per second. Inside 10° the
     * rate scales with the gap, and inside 2.5° turning stops. A gap of 5 with turnRate 42 and dt
     * 0.1 gives 0.5 × 21 × 0.1 = 1.05°.
     */
    void turnTowardHeading(float deltaTime)
    {

        float da = angle - targetAngle;
        float easeAmnt = 1.0f;

        if( Math.abs(da) < 10.0f )
            easeAmnt = Math.abs(da) / 10.0f;

        if( da > 2.5f )
        {
            angle -= easeAmnt * (turnRate * 0.5f * deltaTime);
        }
        else if( da < -2.5f )
        {
            angle += easeAmnt * (turnRate * 0.5f *  deltaTime);
        }
    }

    /**
     * The same easing applied to rotation.w at full turnRate. Turning 180° at turnRate 42 takes
     * just over 4 s. DartState commits once the gap is under 90°, about 2.1 s in.
     */
    void turnTowardTarget(float deltaTime)
    {
        float da = this.rotation.w - headingTarget.w;
        float easeAmnt = 1.0f;

        if( Math.abs(da) < 10.0f )
            easeAmnt = Math.abs(da) / 10.0f;

        if( da > 2.5f )
        {
            this.rotation.w -= easeAmnt * (turnRate *  deltaTime);
        }
        else if( da < -2.5f )
        {
            this.rotation.w += easeAmnt * (turnRate *  deltaTime);
        }
    }

    @Override
    public void render(RenderContext renderContext)
    {
        // Sets depth test and depth writes itself instead of relying on what the previous object
        // left. TintAnimation, for one, turns depth writes off while it draws.
        GlWrapper.gl.enable( GL10.GL_DEPTH_TEST );
        GlWrapper.gl.depthMask( true );
        super.render(renderContext);
    }

    public void maybeWander()
    {
        // Only a fish currently darting can start wandering, and only on a roll above 90.
        if( state == dartState )
        {
            int chance = MathUtil.randomInt( 0, 100 );

            if( chance > 90 )
            {
                state = wanderState;
                state.enter();
            }
        }
    }

    public void startReturn()
    {
        if( state != foodChaseState)
        {
            state = returnState;
            state.enter();
        }
    }

    @Override
    protected void applyTransform(RenderContext renderContext)
    {
        tmpMatrix.setIdentity();
        tmpMatrix.translate(position.x, position.y, position.z);
        // The y scale is fixed at 0.25, whatever scale.y holds.
        tmpMatrix.scale(scale.x, 0.25f, scale.z);
        tmpMatrix.rotate(rotation.w, rotation.x, rotation.y, rotation.z);
        tmpMatrix.rotate(angle, 0.0f, 1.0f, 0.0f);
        renderContext.setModelMatrix(tmpMatrix);
    }
}
