/* Backend replacement (stubs/server): the commands of one module; BackendServer lists one handler per module. */
package backend;

import java.util.Map;

public interface Handler {

    void register(Map<String, Command> commands);
}
