package lib.shared.base.kit.log.core;

/**
 * The app's logger under the shared kit's name.
 */
public final class Logger extends gamer.lib.base.tools.log.impl.Logger {

    private Logger() {
    }
}
