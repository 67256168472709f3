package activities.api;

import activities.dto.modeldto.ActivityDefinitionDto;

/**
 * Stand-in for the outside activity service's session lookup: only the calls the web module makes.
 */
public interface ActivityApi {

    ActivityDefinitionDto findById(String id);
}
