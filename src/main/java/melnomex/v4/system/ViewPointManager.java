/*
 * Keeps the 3D camera and the avatar's place on a zone map made of lots. A zone spans x from -8640
 * to 8640 and z from -5760 to 5760; each lot is 288 units square and each grid cell 16 units, so a
 * lot is 18 by 18 cells and a zone 60 by 40 lots. move() steps the avatar toward a hint point and
 * lets the camera centre trail it, while setLocation jumps straight to a lot, on a worker thread.
 * init must run before setCenter or setLocation, since both use the AnimationManager it fetches.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.event.EventManager;

import javax.media.opengl.glu.GLU;

import sora.gl.GLImage;

/**
 * 3D 視点および視点場所を制御するクラス
 */
public final class ViewPointManager {

    public ViewPointManager(MelnoMexSystem melnoMexSystem) {
        this.melnoMexSystem = melnoMexSystem;
    }
    
    public void init(){
        animationManager = melnoMexSystem.getAnimationManager();
    }
    
    /**
     * With no zone remembered, the next setZone or setLocation treats any zone as new and rebuilds
     * it.
     */
    public void clear(){
        zone = null;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 3D 視点制御
    
    /**
     * 視点を設定します。
     */
    public void lookAt(GLU glu){
        glu.gluLookAt(eye[0], eye[1], eye[2], focus[0], focus[1], focus[2], up[0], up[1], up[2]);
    }
    
    /**
     * 次に向かう座標を設定します。
     */
    public void setNextPositionHint(int x, int y){
        this.nx = x;
        this.ny = y;
    }
    
    /**
     * 次に向かう座標を設定します。
     */
    public void setNextPositionHint(double[] hint){
        // A null hint makes move() do nothing; the array is kept by reference, so later writes to
        // it move the target.
        this.nextHint = hint;
    }
    
    /**
     * 視点の移動処理を行います。
     * スクロールや区画移動処理を含みます。
     */
    public void move() {
        double[] hint = this.nextHint;
        if (hint == null) return;
        
        double ax = avatar[0], ay = avatar[1], az = avatar[2];
        double dx = hint[0] - ax;
        double dz = hint[2] - az;
        
        // Only x and z are used; the hint's y is ignored and the avatar keeps its height.
        if (dx == 0 && dz == 0) {
            return;
        }
        
        double tx, tz;
        
        double d = Math.sqrt(dx * dx + dz * dz);
        // Within 8 units the avatar snaps onto the target; under 80 it steps 8, under 180 a tenth
        // of the distance, farther 18. For d = 100 the step is 10 along (dx/d, dz/d).
        if (d < 8) {
            tx = hint[0];
            tz = hint[2];
        } else {
            // 距離に応じた1ステップの移動量
            double step;
            if (d < 80) {
                step = 8;
            } else if (d < 180) {
                step = d / 10;
            } else {
                step = 18;
            }
            tx = ax + step * dx / d;
            tz = az + step * dz / d;
        }
        
        if (tx > +8640) {
            tx = +8640;
        } else if (tx < -8640) {
            tx = -8640;
        }
        if (tz > +5760) {
            tz = +5760;
        } else if (tz < -5760) {
            tz = -5760;
        }
        setAvatar(tx, ay, tz);
        
        double cx = center[0], cy = center[1], cz = center[2];
        dx = tx - cx;
        dz = tz - cz;
        d = Math.sqrt(dx * dx + dz * dz);
        // 288 / 2 is integer 144. Past 144 from the centre, the centre is pulled along the same
        // line by the excess, so for d = 150 it moves 6 and the gap becomes exactly 144.
        if (d > 288 / 2) {
            double over = d - 288 / 2;
            setCenter(cx + over * dx / d, cy, cz + over * dz / d);
        }
        
        // World to grid: offset so the zone's corner is cell 0, divide by 16, then clamp to
        // 0..1079 and 0..719. For x = -144, 8496 / 16 gives cell 531.
        int gx = (int) Math.round((tx + 8640) / 16);
        int gz = (int) Math.round((tz + 5760) / 16);
        int gy = 0;
        if (gx < 0){
            gx = 0;
        }else if (gx >= 1080){
            gx = 1079;
        }
        if (gz < 0){
            gz = 0;
        }else if (gz >= 720){
            gz = 719;
        }
        // The rest runs only when the avatar enters a new grid cell; gy is always 0.
        if (mapLocation[0] != gx || mapLocation[2] != gz || mapLocation[1] != gy) {
            // Lots are 18 cells, so cell 531 falls in lot 29 by integer division.
            int lx = gx / 18;
            int ly = gz / 18;
            LotAddress la = LotAddress.create(zone, lx, ly);
            if (location[0] != lx || location[1] != ly) {
                location[0] = lx;
                location[1] = ly;
                address = la;
                // Lot changes from walking go through updateMelnoMexData2; direct placement uses
                // updateMelnoMexData.
                melnoMexSystem.updateMelnoMexData2(la);
            }
            mapLocation[0] = gx;
            mapLocation[1] = gy;
            mapLocation[2] = gz;
            // action runs on every new cell, whether or not the lot changed; a true result stops
            // walking and spinning.
            if (EventManager.action(la, gx, gy, gz)) {
                walking = false;
                spinning = false;
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * 区画名を設定します。
     * 位置は 29,19 に設定されます。
     */
    public synchronized void setZone(String zone) {
        // equals is called on the argument, so a null zone throws NullPointerException; an
        // unchanged zone does nothing, otherwise lot 29,19 is forced.
        if (zone.equals(this.zone)) {
            return;
        }
        setLocation(LotAddress.create(zone, 29, 19), true);
    }
    
    /**
     * 場所を設定します。
     */
    public synchronized void setLocation(LotAddress la) {
        setLocation(la, false);
    }
    
    /**
     * 場所を設定します。
     */
    public synchronized void setLocation(LotAddress la, boolean force) {
        final LotAddress address = la;
        final boolean zoneChanged = !la.getZone().equals(this.zone);
        if (zoneChanged == false && this.location[0] == la.getX() && this.location[1] == la.getY()) {
            return;
        }
        if (zoneChanged) {
            // The visiting animation is switched on here, on the caller's thread, before any
            // worker starts.
            animationManager.setVisitingAnimation();
        }
        Thread current = thread;
        // Only one change thread runs at a time: while one is alive, a new request returns without
        // being queued.
        if (current != null && current.isAlive()) {
            return;
        }
        thread = new Thread("IP-LotChange") {
            public void run() {
        // For a new zone the worker clears blocks, goods, guardians, trees, sign boards and
        // events, scatters treasure only for a non-guest user, and loads the zone's map images
        // before placing the avatar.
        if (zoneChanged) {
            // zone is assigned inside the worker, so getZone reports the old name until the worker
            // gets here.
            zone = address.getZone();
            animationManager.getBlocks().clear();
            animationManager.getGoods().clear();
            animationManager.getGuardians().clear();
            animationManager.clearTrees();
            animationManager.getSignBoards().clear();
            EventManager.clearEvents();
            User user = SessionManager.getUser();
            if (user != null && !user.isGuest()) {
                EventManager.scatterTreasure(address.getZone());
            }
            zoneGLImages = ZoneImageUtil.getZoneGLImage(address.getZone());
        }
        // A zone change also forces, so updateMelnoMexData is sent even when the lot numbers
        // match.
        setLocationInternal(address, force || zoneChanged);
        if (zoneChanged) {
            animationManager.setDefaultAnimation();
        }
        thread = null;
            }
        };
        // MIN_PRIORITY + 2 is 3, below the default of 5, so the loading runs at reduced priority.
        thread.setPriority(Thread.MIN_PRIORITY + 2);
        thread.start();
    }
    
    public String getZone(){
        return zone;
    }
    
    public GLImage[] getZoneGLImages() {
        return zoneGLImages;
    }
    
    public void resetView() {
        if (zone != null) {
            // Same zone and lot without force, so no data update is sent; trees are resorted for
            // the reset angle.
            setLocationInternal(LotAddress.create(zone, location[0], location[1]), false);
            melnoMexSystem.getAnimationManager().sortTrees(FAR_X, FAR_Z);
        }
    }
    
    private synchronized void setLocationInternal(LotAddress la, boolean force) {
        // Compared before location and address are overwritten below; only a forced call or a real
        // zone or lot change sends updateMelnoMexData.
        boolean lotChanged = force || !la.getZone().equals(this.zone) ||
                this.location[0] != la.getX() || this.location[1] != la.getY();
        
        angle = DEFAULT_ANGLE;
        phai = DEFAULT_PHAI;
        
        // Puts the avatar at the lot's centre: lot 29,19 gives x = 8352 - 8640 + 144 = -144 and z
        // = 5472 - 5760 + 144 = -144.
        double x = 288 * la.getX() - 8640 + 288 / 2;
        double z = 288 * la.getY() - 5760 + 288 / 2;
        double y = 0;
        
        setAvatar(x, y, z);
        // angle and phai were reset above, so the eye computed inside setCenter uses the defaults.
        setCenter(x, y, z);
        
        up[0] = DEFAULT_UP_X;
        up[1] = DEFAULT_UP_Y;
        up[2] = DEFAULT_UP_Z;
        
        scale = DEFAULT_SCALE;
        
        int gx = (int) Math.round((x + 8640) / 16);
        int gz = (int) Math.round((z + 5760) / 16);
        if (gx < 0){
            gx = 0;
        }else if (gx >= 1080){
            gx = 1079;
        }
        if (gz < 0){
            gz = 0;
        }else if (gz >= 720){
            gz = 719;
        }
        
        location[0] = la.getX();
        location[1] = la.getY();
        this.address = la;
        
        if (zone != null && lotChanged) {
            melnoMexSystem.updateMelnoMexData(la);
        }
    }
    
    public LotAddress getLotAddress() {
        return address;
    }
    
    public double[] getAvatar() {
        return avatar;
    }
    
    public int[] getLocation() {
        return location;
    }
    
    public void setScale(double scale){
        this.scale = scale;
    }
    
    public double getScale(){
        return scale;
    }
    
    public void setDefaultViewPoint(){
        angle = DEFAULT_ANGLE;
        phai = DEFAULT_PHAI;
        
        setAvatar(0, 0, 0);
        setCenter(0, 0, 0);
        
        up[0] = DEFAULT_UP_X;
        up[1] = DEFAULT_UP_Y;
        up[2] = DEFAULT_UP_Z;
        
        scale = DEFAULT_SCALE;
    }
    
    private void setAvatar(double x, double y, double z) {
        avatar[0] = x;
        avatar[1] = y;
        avatar[2] = z;
    }
    
    public void setCenter(double x, double y, double z) {
        center[0] = x;
        center[1] = y;
        center[2] = z;
        // Requires init to have run, since animationManager is null until then.
        animationManager.getGround().setGround(x, z);
        adjustEye(x, y, z);
    }
    
    public double[] getCenter() {
        return center;
    }
    
    public void setPhai(int phai){
        this.phai = phai;
        adjustEye(center[0], center[1], center[2]);
    }
    
    public double[] getFocus() {
        return focus;
    }
    
    /**
     * Puts the eye 250 from the centre: angle turns it about the vertical axis and phai raises it,
     * so angle 30 and phai 40 give offsets of about 96 in x, 161 up and 166 in z. The focus is 525
     * back from the eye, aimed 22 degrees lower, and FAR_X/FAR_Z mark a point 100000 out on the
     * eye's side for tree sorting.
     */
    private void adjustEye(double cx, double cy, double cz){
        
        double vr = angle * Math.PI / 180.0;
        double vs = Math.sin(vr);
        double vc = Math.cos(vr);
        
        double hr = phai * Math.PI / 180.0;
        double hs = Math.sin(hr);
        double hc = Math.cos(hr) * DISTANCE;
        
        eye[0] = cx + hc * vs;
        eye[1] = cy + DISTANCE * hs;
        eye[2] = cz + hc * vc;
        
        hr = (phai - 22) * Math.PI / 180.0;
        hs = Math.sin(hr);
        hc = Math.cos(hr) * FOCUS_DISTANCE;
        
        focus[0] = eye[0] - hc * vs;
        focus[1] = eye[1] - FOCUS_DISTANCE * hs;
        focus[2] = eye[2] - hc * vc;
        
        FAR_X = cx + LARGE_DISTANCE * vs;
        FAR_Z = cz + LARGE_DISTANCE * vc;
    }
    
    public double getAngle(){
        return angle;
    }
    
    public void setAngle(double angle){
        this.angle = angle;
        // One 360 adjustment maps inputs within a turn into [0, 360): 370 becomes 10, -30 becomes
        // 330.
        if (angle >= 360){
            angle -= 360;
        }else if (angle < 0){
            angle += 360;
        }
        this.angle = angle;
        adjustEye(center[0], center[1], center[2]);
        melnoMexSystem.getAnimationManager().sortTrees(FAR_X, FAR_Z);
    }
    
    public void addAngle(double angle){
        setAngle(this.angle + angle);
    }
    
    public void setIsWalking(boolean walking){
        this.walking = walking;
    }
    public boolean isWalking(){
        return walking;
    }
    public void setIsSpinning(boolean spinning){
        this.spinning = spinning;
    }
    public boolean isSpinning(){
        return spinning;
    }

    private MelnoMexSystem melnoMexSystem;
    private AnimationManager animationManager;
    
    private double eye[] = new double[3];
    private double focus[] = new double[3];
    private double up[] = new double[]{0,1,0};
    
    private double angle;
    private int phai;
    
    private double scale = 1;
    
    
    private String zone;
    private int location[] = new int[2];
    private int mapLocation[] = new int[3];
    private double center[] = new double[3];
    private double avatar[] = new double[3];
    private LotAddress address;
    private GLImage zoneGLImages[];
    
    private Thread thread;
    
    public static int EYESHOT = -1;
    
    private final static double DEFAULT_UP_X = 0;
    private final static double DEFAULT_UP_Y = 1;
    private final static double DEFAULT_UP_Z = 0;
    
    private final static double DEFAULT_SCALE = 1;
    private final static double DEFAULT_ANGLE = 30;
    private final static int DEFAULT_PHAI = 40;
    
    /**
     * 視点の距離
     */
    private final static int DISTANCE = 250;
    
    /**
     * 焦点の距離
     */
    private final static int FOCUS_DISTANCE = 525;
    
    public static double FAR_X;
    public static double FAR_Z;
    
    //非常に遠い距離
    private final static int LARGE_DISTANCE = 100000;
    
    public int nx, ny; 
    public double[] nextHint;

    private boolean walking, spinning;
}
