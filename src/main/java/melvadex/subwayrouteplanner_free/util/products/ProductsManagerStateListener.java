/*
 * Callback that ProductsManager invokes after its loading or purchase state changes.
 */
package melvadex.subwayrouteplanner_free.util.products;

public interface ProductsManagerStateListener {
    void onStateChange(ProductsManager manager);
}
