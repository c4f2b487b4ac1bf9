/*
 * Holds the result of the pre-launch check: whether the API is available, whether the platform
 * version is supported, and a PreLaunchCheckerInfoDto with further details. Equality and hashing
 * use all three values.
 */
package ie.calronia.api.models.responses;

import ie.calronia.api.models.PreLaunchCheckerInfoDto;

/**
 * The response from the pre-launch check.
 */
public class PreLaunchCheckerInfoResponse {

  private final boolean apiAvailable;
  private final boolean platformVersionIsSupported;
  private final PreLaunchCheckerInfoDto preLaunchCheckerInfoDto;

  public PreLaunchCheckerInfoResponse(final boolean apiAvailable,
                                      final boolean platformVersionIsSupported,
                                      final PreLaunchCheckerInfoDto preLaunchCheckerInfoDto) {
    this.apiAvailable = apiAvailable;
    this.platformVersionIsSupported = platformVersionIsSupported;
    this.preLaunchCheckerInfoDto = preLaunchCheckerInfoDto;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || this.getClass() != o.getClass()) return false;
    PreLaunchCheckerInfoResponse that = (PreLaunchCheckerInfoResponse) o;
    // The two booleans are checked first, so a mismatch there returns before the DTO's equals is
    // called.
    if (this.apiAvailable != that.apiAvailable ||
        this.platformVersionIsSupported != that.platformVersionIsSupported) {
      return false;
    }
    // A null DTO equals only another null DTO.
    return this.preLaunchCheckerInfoDto != null
        ? this.preLaunchCheckerInfoDto.equals(that.preLaunchCheckerInfoDto)
        : that.preLaunchCheckerInfoDto == null;
  }

  @Override
  public int hashCode() {
    // Booleans map to 1 and 0 and are folded with 31. For example, apiAvailable true,
    // platformVersionIsSupported false and a null DTO give 1, then 31, then 961.
    int result = this.apiAvailable ? 1 : 0;
    result = 31 * result + (this.platformVersionIsSupported ? 1 : 0);
    result = 31 * result + (this.preLaunchCheckerInfoDto != null ? this.preLaunchCheckerInfoDto.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PreLaunchCheckerInfoResponse{" +
        "apiAvailable=" + this.apiAvailable +
        ", platformVersionIsSupported=" + this.platformVersionIsSupported +
        ", preLaunchCheckerInfoDto=" + this.preLaunchCheckerInfoDto +
        '}';
  }

  public boolean isApiAvailable() {
    return this.apiAvailable;
  }

  public boolean isPlatformVersionIsSupported() {
    return this.platformVersionIsSupported;
  }

  public PreLaunchCheckerInfoDto getPreLaunchCheckerInfoDto() {
    return this.preLaunchCheckerInfoDto;
  }
}
