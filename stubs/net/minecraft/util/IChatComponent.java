// Stand-in for Minecraft's chat component, with its Gson serializer.
package net.minecraft.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;

public interface IChatComponent extends Iterable<IChatComponent> {
    IChatComponent setChatStyle(ChatStyle style);

    ChatStyle getChatStyle();

    IChatComponent appendText(String text);

    IChatComponent appendSibling(IChatComponent component);

    String getUnformattedTextForChat();

    String getUnformattedText();

    String getFormattedText();

    List<IChatComponent> getSiblings();

    IChatComponent createCopy();

    /** Writes and reads components as Minecraft's chat JSON. */
    class Serializer implements JsonDeserializer<IChatComponent>, JsonSerializer<IChatComponent> {
        public static final Gson field_150700_a = new GsonBuilder().registerTypeHierarchyAdapter(IChatComponent.class, new Serializer()).create();

        @Override
        public JsonElement serialize(IChatComponent component, Type type, JsonSerializationContext context) {
            // A text component with an empty style and no siblings is still written as an object;
            // Minecraft's writes it as a bare JSON string.
            JsonObject json = new JsonObject();
            ChatStyle style = component.getChatStyle();
            if (!style.isEmpty()) {
                ChatStyle own = style.createShallowCopy().setParentStyle(null);
                if (own.getColor() != null) json.addProperty("color", own.getColor().getFriendlyName());
                // Flags set to false are left out, while Minecraft's writes them, so a false that
                // overrides a parent's true is lost on a round trip.
                if (own.getBold()) json.addProperty("bold", true);
                if (own.getItalic()) json.addProperty("italic", true);
                if (own.getUnderlined()) json.addProperty("underlined", true);
                if (own.getStrikethrough()) json.addProperty("strikethrough", true);
                if (own.getObfuscated()) json.addProperty("obfuscated", true);
                if (own.getChatClickEvent() != null) {
                    JsonObject click = new JsonObject();
                    click.addProperty("action", own.getChatClickEvent().getAction().getCanonicalName());
                    click.addProperty("value", own.getChatClickEvent().getValue());
                    json.add("clickEvent", click);
                }
                if (own.getChatHoverEvent() != null) {
                    JsonObject hover = new JsonObject();
                    hover.addProperty("action", own.getChatHoverEvent().getAction().getCanonicalName());
                    hover.add("value", context.serialize(own.getChatHoverEvent().getValue()));
                    json.add("hoverEvent", hover);
                }
            }
            if (component instanceof ChatComponentTranslation) {
                json.addProperty("translate", ((ChatComponentTranslation) component).getKey());
                JsonArray with = new JsonArray();
                for (Object arg : ((ChatComponentTranslation) component).getFormatArgs())
                    with.add(arg instanceof IChatComponent ? context.serialize(arg) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
                json.add("with", with);
            } else {
                json.addProperty("text", component.getUnformattedTextForChat());
            }
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (IChatComponent sibling : component.getSiblings()) extra.add(serialize(sibling, sibling.getClass(), context));
                json.add("extra", extra);
            }
            return json;
        }

        @Override
        public IChatComponent deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            if (element.isJsonPrimitive()) return new ChatComponentText(element.getAsString());
            if (element.isJsonArray()) {
                IChatComponent result = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    IChatComponent component = deserialize(part, IChatComponent.class, context);
                    if (result == null) result = component;
                    else result.appendSibling(component);
                }
                return result;
            }
            JsonObject json = element.getAsJsonObject();
            IChatComponent component;
            // The translate key is checked before text, and an object with neither becomes empty
            // text; Minecraft's reads text first and throws JsonParseException when both are
            // missing.
            if (json.has("translate")) {
                JsonArray with = json.has("with") ? json.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                // Arguments stay components, while Minecraft's turns a plain text argument with
                // empty style and no siblings back into its string.
                for (int index = 0; index < args.length; index++) args[index] = deserialize(with.get(index), IChatComponent.class, context);
                component = new ChatComponentTranslation(json.get("translate").getAsString(), args);
            } else {
                String text = json.has("text") ? json.get("text").getAsString() : "";
                component = new ChatComponentText(text);
            }
            ChatStyle style = component.getChatStyle();
            if (json.has("color")) style.setColor(EnumChatFormatting.getValueByName(json.get("color").getAsString()));
            if (json.has("bold")) style.setBold(json.get("bold").getAsBoolean());
            if (json.has("italic")) style.setItalic(json.get("italic").getAsBoolean());
            if (json.has("underlined")) style.setUnderlined(json.get("underlined").getAsBoolean());
            if (json.has("strikethrough")) style.setStrikethrough(json.get("strikethrough").getAsBoolean());
            if (json.has("obfuscated")) style.setObfuscated(json.get("obfuscated").getAsBoolean());
            if (json.has("clickEvent")) {
                JsonObject click = json.getAsJsonObject("clickEvent");
                style.setChatClickEvent(new ClickEvent(ClickEvent.Action.valueOf(click.get("action").getAsString().toUpperCase()), click.get("value").getAsString()));
            }
            if (json.has("hoverEvent")) {
                JsonObject hover = json.getAsJsonObject("hoverEvent");
                style.setChatHoverEvent(new HoverEvent(HoverEvent.Action.valueOf(hover.get("action").getAsString().toUpperCase()), deserialize(hover.get("value"), IChatComponent.class, context)));
            }
            if (json.has("extra"))
                for (JsonElement sibling : json.getAsJsonArray("extra")) component.appendSibling(deserialize(sibling, IChatComponent.class, context));
            return component;
        }
    }
}
