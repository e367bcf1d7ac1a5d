// Stand-in for Minecraft's Options: the camera type only.
package net.minecraft.client;

public final class Options {
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
