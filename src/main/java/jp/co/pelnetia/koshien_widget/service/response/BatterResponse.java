package jp.co.pelnetia.koshien_widget.service.response;

import java.io.Serializable;

/**
 * The batter list of a live game (app?p=live.batter_info). Nothing in the widget reads its fields.
 */
public class BatterResponse implements Serializable {
}
