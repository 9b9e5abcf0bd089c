package unnamed;

public class ProcessException extends Exception {
}
