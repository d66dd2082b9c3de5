// Stand-in for the news service's machine translation of articles (articles/GetArticle with lng).
package backend;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates article text between the data set's languages (en, fr, de, es) by a bilingual table of words and short
 * phrases: at each word the longest phrase of the table that starts there is replaced by its translation (a capital
 * first letter kept), punctuation and the words the table lacks (names, numbers) stay as they are. English is the
 * pivot: French to German goes through English.
 */
final class Translation {
    private Translation() {
    }

    static final String[] LANGUAGES = {"en", "fr", "de", "es"};

    /** English, French, German, Spanish; "-" leaves a word out in that language. */
    private static final String[][] TABLE = {
            {"the", "le", "der", "el"}, {"a", "un", "ein", "un"}, {"an", "un", "ein", "un"},
            {"and", "et", "und", "y"}, {"or", "ou", "oder", "o"}, {"of", "de", "von", "de"}, {"to", "à", "zu", "a"},
            {"in", "en", "in", "en"}, {"on", "sur", "auf", "en"}, {"for", "pour", "für", "para"}, {"with", "avec", "mit", "con"},
            {"after", "après", "nach", "tras"}, {"since", "depuis", "seit", "desde"}, {"at", "à", "bei", "en"},
            {"from", "de", "von", "de"}, {"by", "par", "von", "por"}, {"as", "alors que", "da", "mientras"},
            {"that", "que", "dass", "que"}, {"which", "que", "die", "que"}, {"who", "qui", "wer", "quién"},
            {"its", "son", "sein", "su"}, {"their", "leur", "ihre", "su"}, {"our", "nos", "unsere", "nuestros"},
            {"we", "nous", "wir", "nosotros"}, {"is", "est", "ist", "es"}, {"are", "sont", "sind", "son"},
            {"has", "a", "hat", "ha"}, {"have", "ont", "haben", "tienen"}, {"now", "désormais", "jetzt", "ahora"},
            {"new", "nouveau", "neu", "nuevo"}, {"more", "plus de", "mehr", "más"}, {"most", "la plupart des", "die meisten", "la mayoría de"},
            {"every", "chaque", "jede", "cada"}, {"all", "tout", "alle", "todo"}, {"up to", "jusqu'à", "bis zu", "hasta"},
            {"first", "premier", "erste", "primer"}, {"last", "dernier", "letzte", "último"}, {"long", "long", "lang", "largo"},
            {"main", "principal", "Haupt", "principal"}, {"young", "jeunes", "jungen", "jóvenes"}, {"own", "propre", "eigene", "propia"},
            {"late", "tardif", "spät", "tardío"}, {"small", "petites", "kleine", "pequeñas"}, {"quiet", "discret", "leise", "silencioso"},
            {"higher", "en hausse", "höher", "al alza"}, {"slightly", "légèrement", "leicht", "ligeramente"},
            {"one", "un", "eins", "uno"}, {"two", "deux", "zwei", "dos"}, {"three", "trois", "drei", "tres"},
            {"four", "quatre", "vier", "cuatro"}, {"seven", "sept", "sieben", "siete"}, {"eight", "huit", "acht", "ocho"},
            {"twenty", "vingt", "zwanzig", "veinte"}, {"years", "ans", "Jahre", "años"}, {"weeks", "semaines", "Wochen", "semanas"},
            {"months", "mois", "Monate", "meses"}, {"minute", "minute", "Minute", "minuto"}, {"week", "semaine", "Woche", "semana"},
            {"sunday", "dimanche", "Sonntag", "domingo"}, {"on sunday", "dimanche", "am Sonntag", "el domingo"}, {"friday", "vendredi", "Freitag", "viernes"},
            {"october", "octobre", "Oktober", "octubre"}, {"spring", "printemps", "Frühling", "primavera"},
            {"in spring", "au printemps", "im Frühling", "en primavera"}, {"winter", "hiver", "Winter", "invierno"},
            // the harbour and the city
            {"harbour", "port", "Hafen", "puerto"}, {"bridge", "pont", "Brücke", "puente"},
            {"harbour bridge", "pont du port", "Hafenbrücke", "puente del puerto"},
            {"the harbour bridge", "le pont du port", "die Hafenbrücke", "el puente del puerto"},
            {"reopens", "rouvre", "öffnet wieder", "reabre"}, {"opened again", "a rouvert", "öffnete wieder", "reabrió"},
            {"repairs", "réparations", "Reparaturen", "reparaciones"}, {"deck", "tablier", "Fahrbahn", "tablero"},
            {"traffic", "la circulation", "der Verkehr", "el tráfico"}, {"returns", "revient", "kehrt zurück", "vuelve"},
            {"return", "reviennent", "kehren zurück", "vuelven"}, {"east", "est", "Ost", "este"}, {"shore", "rive", "Ufer", "orilla"},
            {"the east shore", "la rive est", "das Ostufer", "la orilla este"}, {"the east shore's", "de la rive est", "des Ostufers", "de la orilla este"},
            {"link", "liaison", "Verbindung", "enlace"}, {"had been shut", "était fermée", "war gesperrt", "estaba cerrado"},
            {"buses", "les bus", "Busse", "los autobuses"}, {"ran", "faisaient", "fuhren", "hacían"}, {"detour", "détour", "Umweg", "desvío"},
            {"city", "ville", "Stadt", "ciudad"}, {"engineers", "ingénieurs", "Ingenieure", "ingenieros"}, {"said", "ont dit", "sagten", "dijeron"},
            {"surface", "revêtement", "Belag", "superficie"}, {"should last", "devrait durer", "sollte halten", "debería durar"},
            {"ferry", "ferry", "Fähre", "ferry"}, {"crossings", "traversées", "Überfahrten", "travesías"}, {"timetable", "horaire", "Fahrplan", "horario"},
            {"council", "conseil", "Rat", "ayuntamiento"}, {"the city council", "le conseil municipal", "der Stadtrat", "el ayuntamiento"},
            {"approves", "approuve", "genehmigt", "aprueba"}, {"voted", "a voté", "stimmte", "votó"},
            {"bike lanes", "pistes cyclables", "Radwege", "carriles bici"}, {"lanes", "voies", "Spuren", "carriles"},
            {"protected", "protégées", "geschützte", "protegidos"}, {"protected bike lanes", "pistes cyclables protégées", "geschützte Radwege", "carriles bici protegidos"},
            {"new bike lanes", "nouvelles pistes cyclables", "neue Radwege", "nuevos carriles bici"},
            {"downtown", "du centre-ville", "der Innenstadt", "del centro"}, {"streets", "rues", "Straßen", "calles"},
            {"downtown streets", "rues du centre-ville", "Straßen der Innenstadt", "calles del centro"},
            {"get", "obtiennent", "bekommen", "reciben"}, {"plan", "plan", "Plan", "plan"}, {"two-year", "sur deux ans", "zweijährig", "de dos años"},
            {"loading zones", "zones de livraison", "Ladezonen", "zonas de carga"}, {"shops", "commerces", "Geschäfte", "tiendas"},
            {"shop owners", "commerçants", "Ladenbesitzer", "comerciantes"}, {"work starts", "les travaux commencent", "die Arbeiten beginnen", "las obras empiezan"},
            {"asked for", "ont demandé", "baten um", "pidieron"}, {"includes", "prévoit", "enthält", "incluye"},
            // sport
            {"club", "club", "Verein", "club"}, {"wins", "remporte", "gewinnt", "gana"}, {"cup", "coupe", "Pokal", "copa"},
            {"local", "local", "lokale", "local"}, {"goal", "but", "Tor", "gol"}, {"decides", "décide", "entscheidet", "decide"},
            {"final", "finale", "Finale", "final"}, {"gave", "a offert", "schenkte", "dio"}, {"sold-out", "comble", "ausverkauften", "lleno"},
            {"stadium", "stade", "Stadion", "estadio"}, {"coach", "entraîneur", "Trainer", "entrenador"}, {"praised", "a salué", "lobte", "elogió"},
            {"defenders", "défenseurs", "Verteidiger", "defensas"}, {"of whom", "dont", "von denen", "de los cuales"},
            {"came", "venaient", "kamen", "venían"}, {"academy", "centre de formation", "Akademie", "cantera"},
            // markets and firms
            {"markets", "marchés", "Märkte", "mercados"}, {"close", "clôturent", "schließen", "cierran"}, {"closed", "ont clôturé", "schlossen", "cerraron"},
            {"rate", "taux", "Zins", "tipos"}, {"hopes", "espoirs", "Hoffnungen", "esperanzas"},
            {"expect", "attendent", "erwarten", "esperan"}, {"pause", "pause", "Pause", "pausa"}, {"calm", "calme", "ruhige", "tranquila"},
            {"ends", "se termine", "endet", "termina"}, {"gains", "gains", "Gewinnen", "ganancias"}, {"sector", "secteur", "Sektor", "sector"},
            {"stock", "boursiers", "Aktien", "bursátiles"}, {"bet", "parient", "wetten", "apuestan"}, {"interest rates", "taux d'intérêt", "Zinsen", "tipos de interés"},
            {"will", "vont", "werden", "van a"}, {"bond", "obligataires", "Anleihe", "bonos"}, {"yields", "rendements", "Renditen", "rendimientos"},
            {"fell", "ont baissé", "fielen", "bajaron"}, {"dollar", "dollar", "Dollar", "dólar"}, {"weakened", "s'est affaibli", "schwächte sich ab", "se debilitó"},
            {"against", "face à", "gegenüber", "frente a"}, {"major", "grandes", "großen", "principales"}, {"currencies", "devises", "Währungen", "divisas"},
            {"firms", "entreprises", "Firmen", "empresas"}, {"turn", "se tournent", "wenden sich", "recurren"}, {"solar", "solaire", "Solar", "solar"},
            {"power", "énergie", "Strom", "energía"}, {"solar power", "l'énergie solaire", "Solarstrom", "la energía solar"},
            {"energy", "énergie", "Energie", "energía"}, {"costs", "coûts", "Kosten", "costes"}, {"push", "poussent", "treiben", "impulsan"},
            {"change", "changement", "Wandel", "cambio"}, {"panels", "panneaux", "Module", "paneles"}, {"solar panels", "panneaux solaires", "Solarmodule", "paneles solares"},
            {"warehouse", "entrepôt", "Lager", "almacén"}, {"roofs", "toits", "Dächern", "tejados"}, {"becoming", "deviennent", "werden", "se están volviendo"},
            {"common", "courante", "häufiger", "común"}, {"sight", "vue", "Anblick", "imagen"}, {"fitting", "installent", "montieren", "instalan"},
            {"cut", "réduire", "senken", "reducir"}, {"bills", "factures", "Rechnungen", "facturas"}, {"survey", "enquête", "Umfrage", "encuesta"},
            {"shows", "montre", "zeigt", "muestra"}, {"installers", "installateurs", "Installateure", "instaladores"}, {"report", "signalent", "melden", "informan de"},
            {"waiting lists", "listes d'attente", "Wartelisten", "listas de espera"}, {"busiest", "plus actives", "gefragtesten", "más activas"},
            {"regions", "régions", "Regionen", "regiones"},
            // school, banks, sport, technology, gardens, travel
            {"valley", "vallée", "Tal", "valle"}, {"valley school", "école de la vallée", "Talschule", "escuela del valle"},
            {"school", "école", "Schule", "escuela"}, {"opens", "ouvre", "eröffnet", "abre"}, {"opened", "a ouvert", "eröffnete", "abrió"},
            {"a science lab", "un laboratoire de sciences", "ein Wissenschaftslabor", "un laboratorio de ciencias"},
            {"science lab", "laboratoire de sciences", "Wissenschaftslabor", "laboratorio de ciencias"},
            {"pupils", "les élèves", "Schüler", "los alumnos"}, {"build", "construisent", "bauen", "construyen"}, {"built", "ont construit", "bauten", "construyeron"},
            {"weather station", "station météo", "Wetterstation", "estación meteorológica"},
            {"first weather station", "première station météo", "erste Wetterstation", "primera estación meteorológica"},
            {"banks", "les banques", "Banken", "los bancos"}, {"steady profits", "des bénéfices stables", "stabile Gewinne", "beneficios estables"},
            {"lending", "les prêts", "die Kreditvergabe", "el crédito"}, {"grew", "ont augmenté", "wuchs", "creció"},
            {"in the last quarter", "au dernier trimestre", "im letzten Quartal", "en el último trimestre"},
            {"season preview", "avant-saison", "Saisonvorschau", "previa de la temporada"}, {"ten", "dix", "zehn", "diez"},
            {"teams", "équipes", "Teams", "equipos"}, {"to watch", "à suivre", "im Blick", "a seguir"}, {"can", "peut", "kann", "puede"},
            {"end", "mettre fin à", "beenden", "acabar con"}, {"the champions' run", "la série des champions", "die Serie der Meister", "la racha de los campeones"},
            {"smartphones", "smartphones", "Smartphones", "teléfonos"}, {"that last", "qui durent", "die halten", "que duran"},
            {"five", "cinq", "fünf", "cinco"}, {"five years", "cinq ans", "fünf Jahre", "cinco años"},
            {"repairable designs", "les modèles réparables", "reparierbare Geräte", "los diseños reparables"},
            {"are back", "sont de retour", "sind zurück", "han vuelto"},
            {"a beginner's guide", "un guide pour débutants", "ein Leitfaden für Einsteiger", "una guía para principiantes"},
            {"to home networks", "des réseaux domestiques", "für Heimnetze", "de redes domésticas"},
            {"faster wireless", "un sans-fil plus rapide", "schnelleres WLAN", "wifi más rápido"}, {"without", "sans", "ohne", "sin"},
            {"new gear", "nouveau matériel", "neue Geräte", "equipo nuevo"},
            {"winter gardening", "jardinage d'hiver", "Gartenarbeit im Winter", "jardinería de invierno"},
            {"gardening", "le jardinage", "Gartenarbeit", "la jardinería"}, {"what to plant now", "que planter maintenant", "was man jetzt pflanzt", "qué plantar ahora"},
            {"bulbs", "bulbes", "Zwiebeln", "bulbos"}, {"herbs", "herbes aromatiques", "Kräuter", "hierbas"},
            {"hardy greens", "légumes rustiques", "winterhartes Grün", "verduras resistentes"},
            {"three quiet islands", "trois îles tranquilles", "drei ruhige Inseln", "tres islas tranquilas"}, {"islands", "îles", "Inseln", "islas"},
            {"a winter break", "une escapade d'hiver", "eine Winterreise", "una escapada de invierno"},
            {"ferries", "ferries", "Fähren", "ferris"}, {"trails", "sentiers", "Wanderwege", "senderos"}, {"warm kitchens", "cuisines chaleureuses", "warme Küchen", "cocinas cálidas"},
            {"the winter cup", "la coupe d'hiver", "den Winterpokal", "la copa de invierno"}, {"a late goal", "un but tardif", "ein spätes Tor", "un gol tardío"},
            {"the final", "la finale", "das Finale", "la final"}, {"local club", "club local", "Lokalverein", "club local"},
            {"on rate hopes", "portés par l'espoir sur les taux", "dank Zinshoffnungen", "por la esperanza sobre los tipos"},
            {"investors", "les investisseurs", "Anleger", "los inversores"}, {"a pause", "une pause", "eine Pause", "una pausa"},
            {"small firms", "les petites entreprises", "kleine Firmen", "las pequeñas empresas"}, {"turn to", "se tournent vers", "setzen auf", "recurren a"},
            {"energy costs", "les coûts de l'énergie", "Energiekosten", "los costes de la energía"},
            {"a quiet change", "un changement discret", "einen leisen Wandel", "un cambio silencioso"},
            // the other languages' titles
            {"the lake", "le lac", "der See", "el lago"}, {"freezes", "gèle", "friert zu", "se congela"},
            {"for the first time", "pour la première fois", "zum ersten Mal", "por primera vez"}, {"in ten years", "depuis dix ans", "seit zehn Jahren", "en diez años"},
            {"skaters", "les patineurs", "die Eisläufer", "los patinadores"},
            {"new tram line", "nouvelle ligne de tram", "neue Straßenbahnlinie", "nueva línea de tranvía"},
            {"the line", "la ligne", "die Linie", "la línea"}, {"connects", "relie", "verbindet", "une"}, {"north", "nord", "Nord", "norte"}, {"south", "sud", "Süd", "sur"},
            {"the oil harvest", "la récolte d'huile", "die Ölernte", "la cosecha de aceite"}, {"breaks records", "bat des records", "bricht Rekorde", "bate récords"},
            {"the producers", "les producteurs", "die Erzeuger", "los productores"}, {"celebrate", "célèbrent", "feiern", "celebran"}, {"the year", "l'année", "das Jahr", "el año"},
            {"why", "pourquoi", "warum", "por qué"}, {"the sky is blue", "le ciel est bleu", "der Himmel blau ist", "el cielo es azul"},
            {"an experiment", "une expérience", "ein Experiment", "un experimento"}, {"at home", "à la maison", "zu Hause", "en casa"},
            {"several", "plusieurs", "mehrere", "varios"}, {"makers", "fabricants", "Hersteller", "fabricantes"},
            {"promise", "promettent", "versprechen", "prometen"}, {"updates", "mises à jour", "Updates", "actualizaciones"},
            {"sell", "vendent", "verkaufen", "venden"}, {"spare parts", "des pièces détachées", "Ersatzteile", "piezas de repuesto"},
            {"their smartphones", "leurs smartphones", "ihre Smartphones", "sus teléfonos"}, {"our test", "notre test", "unser Test", "nuestra prueba"},
            {"ranks", "classe", "bewertet", "clasifica"}, {"batteries", "les batteries", "Akkus", "las baterías"}, {"screens", "les écrans", "Bildschirme", "las pantallas"},
            {"the ease", "la facilité", "die Leichtigkeit", "la facilidad"}, {"a home repair", "une réparation à domicile", "einer Reparatur zu Hause", "una reparación en casa"},
            {"we tested", "nous avons testé", "wir haben getestet", "probamos"}, {"six", "six", "sechs", "seis"}, {"phones", "téléphones", "Telefone", "teléfonos"},
            {"that open", "qui s'ouvrent", "die sich öffnen", "que se abren"}, {"an ordinary screwdriver", "un tournevis ordinaire", "einem gewöhnlichen Schraubenzieher", "un destornillador común"},
            {"these", "ces", "diese", "estas"}, {"three islands", "trois îles", "drei Inseln", "tres islas"}, {"are quiet", "sont calmes", "sind ruhig", "están tranquilas"},
            {"in winter", "en hiver", "im Winter", "en invierno"}, {"their trails", "leurs sentiers", "ihre Wanderwege", "sus senderos"},
            {"are open", "sont ouverts", "sind geöffnet", "están abiertos"}, {"all year", "toute l'année", "das ganze Jahr", "todo el año"},
            {"off-season trips", "les voyages hors saison", "Reisen in der Nebensaison", "los viajes fuera de temporada"}, {"bring", "apportent", "bringen", "traen"},
            {"lower fares", "des tarifs plus bas", "niedrigere Preise", "tarifas más bajas"}, {"empty beaches", "des plages vides", "leere Strände", "playas vacías"},
            {"travel", "voyager", "Reisen", "viajar"}, {"by ferry", "en ferry", "mit der Fähre", "en ferry"}, {"is cheaper", "coûte moins cher", "ist billiger", "es más barato"},
            {"out of season", "hors saison", "außerhalb der Saison", "fuera de temporada"}, {"most inns", "la plupart des auberges", "die meisten Gasthäuser", "la mayoría de las posadas"},
            {"stay open", "restent ouvertes", "bleiben geöffnet", "siguen abiertas"},
    };

    /** Source language -> target language -> lowercase phrase -> translation. */
    private static final Map<String, Map<String, Map<String, String>>> TABLES = new HashMap<>();
    private static int longest = 1;

    static {
        for (int from = 0; from < LANGUAGES.length; from++) {
            for (int to = 0; to < LANGUAGES.length; to++) {
                if (from == to || (from != 0 && to != 0)) continue;
                Map<String, String> table = new HashMap<>();
                for (String[] row : TABLE) {
                    String key = row[from].toLowerCase(Locale.ROOT);
                    if (!key.equals("-")) table.putIfAbsent(key, row[to]);
                    longest = Math.max(longest, key.split(" ").length);
                }
                TABLES.computeIfAbsent(LANGUAGES[from], k -> new HashMap<>()).put(LANGUAGES[to], table);
            }
        }
    }

    private static final Pattern WORD = Pattern.compile("[\\p{L}][\\p{L}'’\\-]*");

    /** The text in the target language; the text as it is when the languages are the same or one is unknown. */
    static String translate(String text, String from, String to) {
        if (text == null || from == null || to == null) return text;
        from = from.toLowerCase(Locale.ROOT);
        to = to.toLowerCase(Locale.ROOT);
        if (from.equals(to) || !TABLES.containsKey(from) || !TABLES.containsKey(to)) return text;
        if (!from.equals("en") && !to.equals("en")) return translate(translate(text, from, "en"), "en", to);
        Map<String, String> table = TABLES.get(from).get(to);
        java.util.List<int[]> words = new java.util.ArrayList<>();
        Matcher m = WORD.matcher(text);
        while (m.find()) words.add(new int[]{m.start(), m.end()});
        StringBuilder out = new StringBuilder();
        int copied = 0;
        for (int i = 0; i < words.size(); ) {
            int taken = 0;
            String translation = null;
            // The longest phrase of the table starting at this word, its words separated by single spaces only.
            for (int n = Math.min(longest, words.size() - i); n >= 1 && translation == null; n--) {
                if (!spaced(text, words, i, n)) continue;
                String phrase = text.substring(words.get(i)[0], words.get(i + n - 1)[1]).toLowerCase(Locale.ROOT);
                translation = table.get(phrase);
                if (translation != null) taken = n;
            }
            int start = words.get(i)[0];
            out.append(text, copied, start);
            if (translation == null) {
                taken = 1;
                translation = text.substring(start, words.get(i)[1]);
            } else if (Character.isUpperCase(text.charAt(start))) {
                translation = Character.toUpperCase(translation.charAt(0)) + translation.substring(1);
            }
            if (translation.equals("-")) {
                // A word left out takes the space after it along.
                copied = Math.min(text.length(), words.get(i + taken - 1)[1] + 1);
            } else {
                out.append(translation);
                copied = words.get(i + taken - 1)[1];
            }
            i += taken;
        }
        out.append(text.substring(copied));
        return out.toString();
    }

    private static boolean spaced(String text, java.util.List<int[]> words, int i, int n) {
        for (int k = i; k < i + n - 1; k++) {
            if (!text.substring(words.get(k)[1], words.get(k + 1)[0]).equals(" ")) return false;
        }
        return true;
    }
}
