package app.loader;

/**
 * Pairs loaded data with a flag; both start as null and false.
 */
public class LoadResult<D> {
    private D data;
    private boolean loaded;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

}
