package app.base.state;

/**
 * 我们所有的Model都必须实现这个接口
 */
public interface PageModel {
}
