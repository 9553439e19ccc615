// Stand-in for Fabric Waystones' waystone value: what the storage keeps of a waystone.
package wraith.fwaystones.access;

public interface WaystoneValue {
    String getHash();
}
