// Compile-only stand-in: AndPermission's overloads name the old support-library Fragment, which
// javac must see to pick the Activity overload. It is read from the source path and never compiled.
package android.support.v4.app;

public class Fragment {
}
