package id.aera.sdk.core;

// 1-arg, 0ret func
public interface Func1<T> {

    void apply(T t);
}
