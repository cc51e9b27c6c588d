/*
 * Camera state with no overrides of its own, so it keeps CameraState's behaviour.
 */
package app.camera;

import app.databinding.CameraBinding;

public final class CameraDefaultState extends CameraState
{
    public CameraDefaultState(final CameraBinding binding)
    {
        super(binding);
    }
}
