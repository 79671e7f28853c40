package co.aikar.commands;

/**
 * Stand-in for the framework's base of a command class, with the handler of what its methods
 * throw.
 */
public abstract class BaseCommand {
    private ExceptionHandler exceptionHandler;

    public BaseCommand setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }
}
