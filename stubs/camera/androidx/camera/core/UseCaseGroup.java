/*
 * Stand-in for CameraX (androidx.camera), which drives the phone camera: the camera is a device and
 * is not rebuilt. It has the members the scanner calls; ProcessCameraProvider hands the bound image
 * analysis frames read from the image file named by the system property "camera.frames".
 */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UseCaseGroup {
    private final List<UseCase> useCases;

    private UseCaseGroup(List<UseCase> useCases) {
        this.useCases = Collections.unmodifiableList(useCases);
    }

    public List<UseCase> getUseCases() {
        return useCases;
    }

    public static final class Builder {
        private final List<UseCase> useCases = new ArrayList<>();

        public Builder addUseCase(UseCase useCase) {
            useCases.add(useCase);
            return this;
        }

        public UseCaseGroup build() {
            return new UseCaseGroup(new ArrayList<>(useCases));
        }
    }
}
