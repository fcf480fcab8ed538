package app.cache.resolve;

/**
 * Declares no methods; implementers add their own.
 */
public interface PageSource {

    // 마커 인터페이스
}
