/*
 * Immutable holder of a Context and a base URL; because the fields are final, @Data provides
 * getters but no setters.
 */
package jp.co.pelnetia.koshien_widget.service.core;

import android.content.Context;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public final class ApiConfig {
    private final Context context;

    private final String baseUrl;

}
