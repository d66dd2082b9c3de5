package app.dialogs;

/**
 * Marks a controller that the publications hub shows inside a dialog host. When such a dialog host
 * leaves the dialog router, the hub clears the dialog state its view model keeps.
 */
public interface HubDialogController {
}
