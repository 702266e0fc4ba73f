/*
 * A fixed setting of the cloud stand-in (stubs/cloud-server): the file-encryption secret that its
 * cryptography API hands to every signed-in user, an AES-256 key and its IV in hex. The build
 * (build/prepare.py) encrypts the device descriptions of src/main/assets with the same two values,
 * so the app's own decoder reads them with what sign-in stored.
 */
package cloudserver

object CryptographySecret {
    const val KEY = "7e3a266d9fd1d1c9d5dfac8a1c1d53cc53004aa205a9c445d2594e7ba6bcde9e"
    const val IV = "b717a86164d3ebaf8c7f3e5585bd3dbf"
}
